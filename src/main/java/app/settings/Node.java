package app.settings;

import java.io.Serializable;

/**
 * A session: the labelled node that a saved session file or an opened file
 * shows as the tree.
 */
public class Node implements Serializable {

    private String label;

    public Node() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }
}
