/*
 * Contract between producers and WorkerThreads: submit adds a LoadHandler, take hands one out or
 * null, and shutdown stops the workers.
 */
package app.model2;

import app.page.handler.LoadHandler;

public interface TaskSource {

    public abstract void shutdown();

    public abstract LoadHandler take();

    public abstract void submit(LoadHandler loadhandler);//提交任务
}
