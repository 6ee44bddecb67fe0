/*
 * Tree item wrapping a PageItem, whose tick count serves as its key (0 with no model), plus a
 * Vector of child PageItems created on first add. Labels set through the PageItem constructor or
 * setLabel start with the prefix held in strings[1]. A SourceNode and an OptionNode are each built
 * on first request and then reused. release drops the model, empties and discards the child list
 * and clears the label.
 */
package app.ui.widgets;

import java.util.Vector;

import app.model2.PageBase;
import app.model2.PageItem;
import sf.ui.node.OptionNode;
import sf.ui.node.SourceNode;

/**
 * Holds a page item together with its list of children.
 */
public class ChildItem extends AbstractItem implements ConfigNode {
    PageItem model = null;
    Vector children = null;
    private SourceNode data = null;
    private OptionNode config = null;
    /**
     * Lock for child-list creation, resolved once from the class name in strings[0] and shared by
     * every instance.
     */
    static Class childrenClass;
    private static String[] strings;

    public ChildItem(PageItem model) {
        super(false);
        this.model = model;
        // model must not be null here; a null label from it appears as the text null after the
        // prefix.
        this.label = strings[1].concat(String.valueOf(model.getLabel()));
    }

    public ChildItem() {
        // With no model, getKey returns 0 and the label stays the single space set by
        // AbstractItem.
        super(false);
    }

    public void release() {
        model = null;
        // Emptying first also clears the elements for any caller still holding the Vector returned
        // by getChildren.
        if (children != null)
            children.removeAllElements();
        children = null;
        label = null;
    }

    public void setLabel(String s) {
        label = strings[1].concat(String.valueOf(s));
    }

    public int getKey() {
        return (model == null ? 0 : model.getTicks());
    }

    public PageItem getModel() {
        return this.model;
    }

    public void setModel(PageItem model) {
        this.model = model;
    }

    public PageBase getPage() {
        // Returning the model as PageBase means PageItem is a PageBase; getContent hands back the
        // same object.
        return this.model;
    }

    public PageItem getContent() {
        return this.model;
    }

    public SourceNode getData() {
        if (data == null)
            data = new SourceNode();
        return data;
    }

    public OptionNode getConfig() {
        if (config == null)
            config = new OptionNode();
        return config;
    }

    public void addChild(PageItem child) {
        ensureChildren().add(child);
    }

    public void addChildren(Vector items) {
        // A null items Vector throws at size() after the child list has already been created; an
        // empty one only creates the list.
        Vector temp = ensureChildren();
        for (int i = 0; i < items.size(); i++) {
            temp.add(items.elementAt(i));
        }
    }

    public Vector getChildren() {
        return children;   // null until a child is added
    }

    // Creates the child list lazily, locking on the class named by strings[0]
    private final Vector ensureChildren() {
        // The outer test skips locking once the list exists; the inner one stops two threads that
        // both saw null from each making a list.
        if (children == null) {
            if (childrenClass == null)
                childrenClass = loadClass(strings[0]);
            synchronized (childrenClass) {
                if (children == null)
                    children = new Vector<PageItem>(3);
            }
        }
        return children;
    }

    public boolean equals(Object obj) {
        boolean flag = false;
        try {
            if (flag) {
            } else if (this == obj) {
                return true;
            }
            // Unlike AbstractItem.equals, the enabled flag is ignored here: any two ChildItems
            // with the same tick count match, including two with no model.
            if (flag || obj instanceof ChildItem) {
                ChildItem child = (ChildItem) obj;
                if (flag || this.getKey() == child.getKey())
                    return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    // XOR-decodes the two strings
    static {
        String args[] = new String[2];
        String s = "";
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char key;
			switch (i % 5) {
				case 0:  key = 'j'; break;
				case 1:  key = '7'; break;
				case 2:  key = 'D'; break;
				case 3:  key = '\''; break;
				default: key = 'd'; break;
			}
			chars[i] = (char)(chars[i] ^ key);
        }
        args[0] = new String(chars).intern();

        String s1 = "";
        char[] chars1 = s1.toCharArray();
        for (int l = 0; l < chars1.length; l++) {
            char key1;
			switch (l % 5) {
				case 0:  key1 = 'j'; break;
				case 1:  key1 = '7'; break;
				case 2:  key1 = 'D'; break;
				case 3:  key1 = '\''; break;
				default: key1 = 'd'; break;
			}
			chars1[l] = (char)(chars1[l] ^ key1);
        }
        args[1] = new String(chars1).intern();
        strings = args;

    }
}
