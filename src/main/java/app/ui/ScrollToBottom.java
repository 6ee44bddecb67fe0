package app.ui;

import java.awt.Point;

import javax.swing.JScrollPane;

class ScrollToBottom implements Runnable {

    private final JScrollPane scrollPane;

    ScrollToBottom(JScrollPane src){
       this.scrollPane = src;
    }

    public void run() {

        try {

            Point scrollToPoint = new Point(
                    0, // x
                    scrollPane.getVerticalScrollBar().getMaximum() + 100 //y
            );

            /*
             * Set the view to a point past the end of the scroll bar,
             * so that the bottom of the content is shown
             */
            scrollPane.getViewport().setViewPosition(scrollToPoint);
        }catch(Exception e) {
            // ignored
        }
    }

}
