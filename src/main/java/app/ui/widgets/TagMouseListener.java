/*
 * Forwards every mouse click to its TagButton's handleMouse; other mouse events fall to the empty
 * MouseAdapter defaults.
 */
package app.ui.widgets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TagMouseListener extends MouseAdapter
{
    private final TagButton tag;


    TagMouseListener(TagButton tag) {
        this.tag = tag;
    }



    public void mouseClicked(MouseEvent event)
    {
        tag.handleMouse(event);
    }
}
