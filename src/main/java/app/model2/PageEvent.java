package app.model2;

/**
 * A line of text that happened on a page.
 */
public class PageEvent extends Item
{
    private String text;

    public PageEvent(String str)
    {
        text = str;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String str)
    {
        text = str;
    }

    public void dispatch()
    {
        if (visitor != null)
            visitor.visit(this);
    }

    public String toString()
    {
        return text;
    }
}
