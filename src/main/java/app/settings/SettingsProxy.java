/*
 * Pairs a Selection with the Node it belongs to. The setPrimary* methods forward to the selection,
 * so callers can edit a session's selection through this pair. getTitle, which toString also uses,
 * joins the selection's alias with the node's label.
 */
package app.settings;

import java.io.Serializable;

/**
 * The settings of a session as a pair: the primary selection and the
 * secondary node it belongs to.
 */
public class SettingsProxy implements Serializable {

    private Selection primary;
    private Node secondary;

    public SettingsProxy(Selection primary, Node secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public Selection getPrimary() {
        return primary;
    }

    public void setPrimary(Selection primary) {
        this.primary = primary;
    }

    public Node getSecondary() {
        return secondary;
    }

    public void setSecondary(Node secondary) {
        this.secondary = secondary;
    }

    /**
     * This and the other forwarding setters need a non-null primary and throw NullPointerException
     * otherwise, whereas getTitle accepts a null primary.
     */
    public void setPrimaryAlias(String alias) {
        primary.setAlias(alias);
    }

    public void setPrimaryNote(String note) {
        primary.setNote(note);
    }

    public void setPrimaryLabel(String label) {
        primary.setLabel(label);
    }

    public void setPrimaryUserName(String userName) {
        primary.setUserName(userName);
    }

    public void setPrimaryHint(String hint) {
        primary.setHint(hint);
    }

    public void setPrimaryKey(String key) {
        primary.setKey(key);
    }

    public void addPrimaryEntry(String entry) {
        primary.addEntry(entry);
    }

    /** The selection's alias, with the session's label when there is one */
    public String getTitle() {
        String alias = primary == null ? null : primary.getAlias();
        // Alias "work" with label "home" gives "work - home". With no node, or a null label, the
        // result is just "work". A null primary with label "home" gives "null - home", because
        // string concatenation prints null.
        if (secondary == null || secondary.getLabel() == null) return alias;
        return alias + " - " + secondary.getLabel();
    }

    public String toString() {
        return getTitle();
    }
}
