/*
 * Callback taking a mouse event together with its ItemTree and a TreeItemNode.
 */
package app.ui.widgets;

import java.awt.event.MouseEvent;

public interface MouseHandler {

    void handleMouse(ItemTree source, MouseEvent e, TreeItemNode tin);

}
