package app.model2;

import java.io.Serializable;

/**
 * What every page has: its start time, title, description and lock.
 */
public class PageBase implements Serializable
{
    private long startTime = System.currentTimeMillis();
    private String title = null;
    private long description = 0;
    private boolean locked = false;

    public long getStartTime()
    {
        return startTime;
    }

    public String getTitle()
    {
        return title;
    }

    public long getDescription()
    {
        return description;
    }

    public boolean isLocked()
    {
        return locked;
    }

    /** The page's id (a PageItem's is its ticks). */
    public int getId()
    {
        return 0;
    }

    /** The page's name (a PageItem's is its label). */
    public String getName()
    {
        return title;
    }
}
