/*
 * A serializable bean for a selection in a session. It has plain getters and setters, plus an
 * entries vector that starts empty and that addEntry appends to in order. toString returns the
 * alias, so views show the selection by alias, or null while no alias is set.
 */
package app.settings;

import java.io.Serializable;
import java.util.Vector;

/**
 * A selection activated in a session: who it is for, under which key, with
 * its alias, note, label, hint and entries.
 */
public class Selection implements Serializable {

    private String alias;
    private String note;
    private String label;
    private String userName;
    private String hint;
    private String key;
    /**
     * Created with the object, so getEntries and addEntry never see a null vector on a newly
     * constructed selection.
     */
    private Vector entries = new Vector();

    public Selection() {
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the live vector, not a copy, so changes made by the caller change this selection's
     * entries.
     */
    public Vector getEntries() {
        return entries;
    }

    /**
     * Entries are appended without any check, so duplicates and null are kept in order of
     * addition.
     */
    public void addEntry(String entry) {
        entries.addElement(entry);
    }

    public String toString() {
        return alias;
    }
}
