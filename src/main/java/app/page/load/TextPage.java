package app.page.load;

import app.config.Switches;
import app.model2.Item;
import app.model2.PageVisitor;

public class TextPage extends Item {
    private String text = null;

    public TextPage() {
        text = null;
    }

    public TextPage(String str) {
        text = str;
    }

    public void setText(final String str) {
        text = str;
    }

    public String getText() {
        return text;
    }

    public void dispatch() {
        PageVisitor pagevisitor = super.visitor;
        if (Switches.mode == 0) {
            if (pagevisitor == null) {
                return;
            }
            pagevisitor = super.visitor;
        }
        pagevisitor.visit(this);
    }

    public String toString() {
        return text;
    }

    public byte[] toBytes() {
        return text.getBytes();
    }
}
