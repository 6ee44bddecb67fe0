package sf.ui.node;

import sf.ui.result.VisitResult;

public class DetailedSourceNode 
extends SourceNode {
    private String tag = "";
    private String note2 = "";
    private String hint = "";
    private String summary = "";
    
    public VisitResult accept() {
        return ((visitor == null) ? null : visitor.visit(this));
    }
    
    public String getSummary() {
        return this.summary;
    }
    
    public void setSummary(String value) {
        this.summary = value;
    }
    
    public String getNote2() {
        return this.note2;
    }
    
    public void setNote2(String value) {
        this.note2 = value;
    }
    
    public String getTag() {
        return this.tag;
    }
    
    public void setTag(String value) {
        this.tag = value;
    }
    
    public String getHint() {
        return this.hint;
    }
    
    public void setHint(String value) {
        this.hint = value;
    }
}
