package app.ui.editor;

import javax.swing.text.AttributeSet;

public interface LinkListener {
    void onLinkClick(String href, AttributeSet attributes, int offset);

    void onHover(String href);
}
