package app.model2;

import java.util.Vector;

/**
 * Loads the items of a page into a target (a document, a file ...).
 */
public abstract class Loader
{
    public abstract void load(Object target, PageItem pageitem, Vector vector);

    public abstract void release();

    public abstract void loadBytes(byte bytes[]);

    /** Called before a run of items is loaded. */
    public void start()
    {
    }

    /** Called after a run of items is loaded. */
    public void stop()
    {
    }

    public void setUpdating(boolean flag)
    {
    }
}
