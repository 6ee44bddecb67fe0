package app.transport;

import java.util.Vector;

/** The suites a context offers or accepts, in order of preference, less those excluded. */
public class CipherSuiteList {
    private Vector suites = new Vector();
    private Vector excluded = new Vector();

    public CipherSuiteList() {
    }

    CipherSuiteList(CipherSuiteList other) {
        suites = (Vector) other.suites.clone();
        excluded = (Vector) other.excluded.clone();
    }

    /** Drops these suites and keeps them from being added again. */
    public void exclude(CipherSuites[] set) {
        for (int i = 0; i < set.length; i++) {
            suites.removeElement(set[i]);
            if (!excluded.contains(set[i])) {
                excluded.addElement(set[i]);
            }
        }
    }

    /** Appends the suites that are neither present nor excluded. */
    public void add(CipherSuites[] set) {
        for (int i = 0; i < set.length; i++) {
            if (!suites.contains(set[i]) && !excluded.contains(set[i])) {
                suites.addElement(set[i]);
            }
        }
    }

    public void clear() {
        suites.removeAllElements();
        excluded.removeAllElements();
    }

    public CipherSuites[] getSuites() {
        CipherSuites[] all = new CipherSuites[suites.size()];
        suites.copyInto(all);
        return all;
    }

    /** The enabled suite with this code, or null. */
    CipherSuites find(int code) {
        for (int i = 0; i < suites.size(); i++) {
            CipherSuites s = (CipherSuites) suites.elementAt(i);
            if (s.getCode() == code) {
                return s;
            }
        }
        return null;
    }

    public String toString() {
        return suites.toString();
    }
}
