/*
 * Extends SourceNode with seven free-text fields: tag, note2, hint, summary, sender, recipient and
 * body. Each starts empty, and each setter stores its value as given, including null.
 */
package sf.ui.node;

import sf.ui.result.VisitResult;

public class DetailedSourceNode 
extends SourceNode {
    private String tag = "";
    private String note2 = "";
    private String hint = "";
    private String summary = "";
    private String sender = "";
    private String recipient = "";
    private String body = "";
    
    /**
     * NodeVisitor has no overload for this type, so visit(this) resolves at compile time to
     * visit(SourceNode); a visitor cannot tell the two types apart by overload and must check the
     * type itself.
     */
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

    public String getSender() {
        return this.sender;
    }

    public void setSender(String value) {
        this.sender = value;
    }

    public String getRecipient() {
        return this.recipient;
    }

    public void setRecipient(String value) {
        this.recipient = value;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String value) {
        this.body = value;
    }
}
