/*
 * Double-dispatch target: an Item's dispatch calls the visit overload for its own type, as
 * TextPage.dispatch does.
 */
package app.model2;

import app.page.load.TextPage;

public interface PageVisitor {

    public abstract void visit(TextPage textpage);

    public abstract void visit(PageEvent pageevent);
}
