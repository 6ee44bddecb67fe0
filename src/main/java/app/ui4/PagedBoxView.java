/*
 * Vertical box view of an element, laid out at a fixed size, that paints its children one page at
 * a time. Each paintVisible call paints the children, starting from firstVisible, that fit
 * entirely within the page height and records the last child painted. When the page index
 * increases, painting resumes after that last child. The fields persist between calls, so pages
 * must be requested in increasing order.
 */
package app.ui4;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.View;

import app.codec.RandomBytesGenerator;

class PagedBoxView extends BoxView {
    protected int firstVisible = 0;
    protected int lastVisible = 0;
    protected int lastPage = 0;

    public PagedBoxView(HtmlPrinter htmlPrinter, Element elm, View parent, int width, int height) {
        // Axis 1 is View.Y_AXIS, so the children stack vertically.
        super(elm, 1);
        setParent(parent);
        setSize(width, height);
        // Laying out now makes child offsets and spans ready for paintVisible.
        layout(width, height);
    }

    public boolean paintVisible(Graphics2D graphics, int height, int pageIndex) {
        int counter = RandomBytesGenerator.counter;
        int startY = pageIndex;
        // Calling again with the same page index leaves firstVisible unchanged, so the same
        // children are painted again.
        int margin = this.lastPage;
        if (counter == 0) {
            // A higher page index resumes after the last child painted. For example, if page 0
            // ended at child 7, page 1 starts at child 8. The method returns false once no
            // children remain.
            if (pageIndex > this.lastPage) {
                this.firstVisible = this.lastVisible + 1;
                if (this.firstVisible >= getViewCount()) {
                    return false;
                }
                this.lastPage = pageIndex;
            }
            startY = getOffset(1, this.firstVisible);
            margin = 30;
        }
        // With the first child at y 500, viewTop is 470. That child is painted at y 30, and every
        // child on the page must end by 470 plus the page height.
        int viewTop = startY - margin;
        int viewBottom = viewTop + height;
        Rectangle rect = new Rectangle();
        for (int index = this.firstVisible; index < getViewCount(); index++) {
            rect.x = getOffset(0, index);
            rect.y = getOffset(1, index);
            rect.width = getSpan(0, index);
            rect.height = getSpan(1, index);
            if (counter == 0) {
                // A child that would cross the page bottom is left for the next page, so only
                // whole children are painted.
                if (rect.y + rect.height > viewBottom) {
                    break;
                }
                this.lastVisible = index;
            }
            rect.y -= viewTop;
            paintChild(graphics, rect, index);
            if (counter != 0) {
                break;
            }
        }
        return true;
    }
}
