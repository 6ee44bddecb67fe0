/*
 * A unit of work that a WorkerThread runs, given that thread's own PageLoader.
 */
package app.page.handler;

import app.model2.PageLoader;

public interface LoadHandler {
    public void handle(PageLoader pageLoader);
}
