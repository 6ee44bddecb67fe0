/*
 * Callback receiving a named mouse action together with its originating MouseEvent.
 */
package app.ui.widgets;

import java.awt.event.MouseEvent;

public interface MouseActionHandler {
    public void onMouseAction(String action, MouseEvent event);
}
