/*
 * Holds one stored page as its PageItem plus Vectors of records and items supplied by the caller.
 * The three page getters return the same PageItem, and getTitle forwards to it, so it throws
 * NullPointerException when the item is null.
 */
package app.model2;

import java.util.Vector;

/**
 * A stored page: its record, the records under it and its items.
 */
public class Entry
{
    private PageItem item;
    private Vector records;
    private Vector items;
    private boolean hidden = false;

    /**
     * The vectors are stored by reference, so later changes by the caller show through getRecords
     * and getItems.
     */
    public Entry(PageItem pageitem, Vector recordVector, Vector itemVector)
    {
        item = pageitem;
        records = recordVector;
        items = itemVector;
    }

    public PageItem getItem()
    {
        return item;
    }

    public PageItem getPage()
    {
        return item;
    }

    public PageItem getPageItem()
    {
        return item;
    }

    public String getTitle()
    {
        return item.getTitle();
    }

    public Vector getRecords()
    {
        return records;
    }

    public Vector getItems()
    {
        return items;
    }

    public boolean isHidden()
    {
        return hidden;
    }
}
