package app.ui.widgets;

import java.util.Comparator;

/**
 * Orders strings ignoring case; anything that is not a string compares as equal.
 */
class StringCaseComparator implements Comparator {
	
	StringCaseComparator(StringComboModel model) {}
	
	public int compare(Object obj1, Object obj2) {
		try {
			return ((String)obj1).toLowerCase().compareTo(((String)obj2).toLowerCase());
		} catch (Exception ex) {
		}
		return 0;
	}


	public boolean equals(Object obj) {
		return this == obj;
	}
}
