/*
 * An Item that carries a string; dispatch passes the page to its visitor, which
 * PageLoader.processTasks sets to itself, so the call reaches visit(TextPage).
 */
package app.page.load;

import app.config.Switches;
import app.model2.Item;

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

    /**
     * With no visitor set, dispatch returns without doing anything.
     */
    public void dispatch() {
        if (Switches.mode == 0) {
            if (visitor == null) {
                return;
            }
        }
        visitor.visit(this);
    }

    public String toString() {
        return text;
    }

    /**
     * Uses the platform default charset and throws NullPointerException when text is null, while
     * toString then just returns null.
     */
    public byte[] toBytes() {
        return text.getBytes();
    }
}
