/*
 * List item whose label is left part, separator, right part, rebuilt whenever either part is set
 * through its setter. Its key comes from a StampedId created per item; release clears that id and
 * drops it, after which getKey returns 0. Items start enabled.
 */
package app.ui.widgets;

import app.log.StampedId;

/**
 * A list item whose label joins two parts with a separator.
 */
public class LabeledPair extends AbstractItem {
	String leftPart;
	String rightPart;
	StampedId counter;
    private static String separator;
    
    // XOR-decodes the separator
    static {
		String s = "";
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char key;
			switch (i % 5) {
				case 0:  key = 'p'; break;
				case 1:  key = 'b'; break;
				case 2:  key = 'r'; break;
				case 3:  key = ')'; break;
				default: key = 'm'; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		separator = new String(chars).intern();
    }
    

	public LabeledPair(String order, String name) {
		super(true);
		this.leftPart = order;
		this.rightPart = name;
		this.counter = new StampedId();
		// E.g. parts A and B give A, then the separator, then B; a null part appears as the text
		// null.
		this.label = order + separator + name;
	}

    public void release() {
		counter.clearId();
		counter = null;
    }

    public String getLeftPart() {
		return leftPart;
    }


    public void setLeftPart(String order) {
		this.leftPart = order;
		rebuildLabel();
    }

    public String getRightPart() {
		return rightPart;
    }

    public void setRightPart(String name) {
		this.rightPart = name;
		rebuildLabel();
    }


    public int getKey() {
		return (counter == null ? 0 : counter.getId());
    }

    protected void rebuildLabel() {
    	this.label = leftPart + separator + rightPart;
    }
}
