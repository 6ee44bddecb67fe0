/*
 * Shows an array of cache-file slots as table rows: setFiles wraps each slot in a row item, a
 * FileItem for a file or an EmptyItem for a null slot, and tells the table model that its data
 * changed. Row selection comes back through the RowListener callbacks, which only move the button
 * renderer's selected row and repaint the table.
 */
package app.filelist;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import app.filelist.items.FileItemSource;
import sf.cache.file.CacheFile;

/**
 * Table of the cached files in the page slots: a button cell, the title,
 * the file name and the start of its text. Empty slots show blank rows.
 */
public class FileBrowser extends JPanel implements RowListener {
    /**
     * Static, so it is shared by every browser; it is true only while setFiles rebuilds the rows.
     */
    static boolean busy = false;
    ImageIcon buttonIcon = new ImageIcon(new java.awt.image.BufferedImage(12, 12, java.awt.image.BufferedImage.TYPE_INT_ARGB));
    Border normalBorder = BorderFactory.createRaisedBevelBorder();
    Border selectedBorder = BorderFactory.createLoweredBevelBorder();
    FileItemSource[] items = null;
    String headerLabel = "";
    int maxLength = 60;
    JEditorPane preview = new JEditorPane();
    private CacheFile[] files = new CacheFile[0];
    /**
     * These are the four column headings, with the first one blank over the button cells;
     * getColumns gives this array to other classes.
     */
    private final ColumnInfo[] columns = {new ColumnInfo(this, "", 0), new ColumnInfo(this, "Title", 1),
        new ColumnInfo(this, "Name", 2), new ColumnInfo(this, "Text", 3)};
    final EntryTable table = new EntryTable(this);
    final ButtonCellRenderer renderer = new ButtonCellRenderer(this);

    public FileBrowser() {
        super(new BorderLayout());
        table.setModel(new EntryTableModel(this));
        table.getColumnModel().getColumn(0).setCellRenderer(renderer);
        // Caps the button column at 24 pixels so that the text columns get the rest of the width.
        table.getColumnModel().getColumn(0).setMaxWidth(24);
        table.setListener(this);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(420, 140));
        add(scroll, BorderLayout.CENTER);
    }

    static ColumnInfo[] getColumns(FileBrowser browser) {
        return browser.columns;
    }

    /** Lists the given files (null entries are empty slots). */
    public void setFiles(CacheFile[] files) {
        // The finally block clears busy even when building a row throws; files must not be null,
        // because its length sizes the row array.
        busy = true;
        try {
            this.files = files;
            FileItemSource[] rows = new FileItemSource[files.length];
            for (int i = 0; i < files.length; i++)
                rows[i] = (files[i] == null) ? (FileItemSource) new EmptyItem(this) : new FileItem(this, files[i]);
            items = rows;
            ((EntryTableModel) table.getModel()).fireTableDataChanged();
        } finally {
            busy = false;
        }
    }

    /** Lists the same files again, with the current preview length. */
    public void update() {
        setFiles(files);
    }

    String getNameAt(int row) {
        // Returns the title, not the file name; an empty slot gives an empty string.
        return (files[row] == null) ? "" : files[row].getTitle();
    }

    public CacheFile getFileAt(int row) {
        return files[row];
    }

    public void onRowSelected(int row) {
        renderer.setSelectedRow(row);
        table.repaint();
    }

    public void onCleared() {
        renderer.setSelectedRow(-1);
        table.repaint();
    }
}
