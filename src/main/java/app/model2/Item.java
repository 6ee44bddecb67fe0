package app.model2;

import java.io.Serializable;
import java.util.Vector;

/**
 * A part of a page that a page visitor loads.
 */
public abstract class Item implements Serializable
{
    protected PageVisitor visitor = null;
    private int level = 0;
    private Vector children = new Vector();

    public void setVisitor(PageVisitor pagevisitor)
    {
        visitor = pagevisitor;
    }

    /**
     * Hands this item to the visitor's visit method for its type.
     */
    public abstract void dispatch();

    public abstract String getText();

    public abstract void setText(String str);

    /**
     * Ends a visit.
     */
    public void complete()
    {
        visitor = null;
    }

    public void release()
    {
        visitor = null;
        children.removeAllElements();
    }

    public void setLevel(int i)
    {
        level = i;
    }

    public int getLevel()
    {
        return level;
    }

    public void addChild(Object child)
    {
        children.addElement(child);
    }

    public byte[] getContent()
    {
        String text = getText();
        return text == null ? new byte[0] : text.getBytes();
    }
}
