/*
 * Prints the body of an HTML document shown in a JTextPane page by page, with a centered header
 * line and a numbered footer. attach must succeed before printDocument, which opens the print
 * dialog and hands this Printable to a PrinterJob. The job then calls print for each page. The
 * first call builds a PagedBoxView over the body element, which is reused until it reports no
 * content and is then discarded. The footer prefix, the body element name and the error prefix
 * come from a static string table filled at class load.
 */
package app.ui4;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JTextPane;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;

import app.log.ErrorLogger;

public class HtmlPrinter implements Printable {

    /**
     * The strings table is filled during static initialization, which completes before any
     * instance field is set.
     */
    private final String label = strings[1];
    private JTextPane textPane = null;
    private PagedBoxView pager = null;
    private HTMLDocument document = null;
    private String text = null;
    private PageFormat pageFormat = null;

    public HtmlPrinter() {
    }

    public void setPageFormat(PageFormat format) {
        this.pageFormat = format;
    }

    public boolean attach(JTextPane text, String header) {
        this.textPane = text;
        // A null header becomes a single space, so drawHeader always has a string to measure.
        this.text = (header != null) ? header : " ";
        StyledDocument doc = textPane.getStyledDocument();
        // Only HTMLDocument content can be printed; any other document clears document, and
        // printDocument then returns false.
        if (doc instanceof HTMLDocument) {
            this.document = (HTMLDocument) doc;
            return true;
        } else {
            this.document = null;
            return false;
        }
    }

    public boolean printDocument() {
        if (document == null) return false;
        try {
            PrinterJob job = PrinterJob.getPrinterJob();
            // Returns false when there is no document or the dialog is cancelled; otherwise true,
            // even after a logged PrinterException.
            if (!job.printDialog()) return false;
            job.setPrintable(this, pageFormat);
            job.print();
        } catch (PrinterException e) {
            ErrorLogger.log(e);
            System.err.println(strings[2] + e.toString());
        }
        return true;
    }

    public PageFormat showPageDialog(PageFormat format) {
        return PrinterJob.getPrinterJob().pageDialog(format);
    }

    public PageFormat showPageDialog() {
        // With no stored format this returns null without opening a dialog; an edited format is
        // returned but not stored.
        if (pageFormat != null)
            return PrinterJob.getPrinterJob().pageDialog(pageFormat);
        else
            return null;
    }

    public int print(Graphics graphics, PageFormat pageFormat,
                     int pageIndex) throws PrinterException {
        try {
            // Get the size of the page
            double pageHeight = pageFormat.getImageableHeight();
            double pageWidth = pageFormat.getImageableWidth();
            Graphics2D g2d = (Graphics2D) graphics;
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            // Draw a header and page number.
            int yTop = drawHeader(g2d, pageFormat, pageIndex);
            int yBot = drawPageNumber(g2d, pageFormat, pageIndex);
            // Calculate the size of the body area.
            int textHeight = yBot - yTop;
            g2d.translate(0.0, 0.0);
            g2d.setClip(0, yTop, (int) pageWidth, yBot);
            // Draw the body text
            if (this.pager == null) {
                View rootView = ((BasicTextUI) textPane.getUI()).getRootView(textPane);
                Element body = findBodyElement(document);
                this.pager = new PagedBoxView(this, body, rootView, (int) pageWidth, textHeight);
            }
            // paintVisible decides whether pageIndex has content; on false the pager is dropped,
            // so the next run starts from a fresh view.
            boolean painted = this.pager.paintVisible(g2d, textHeight, pageIndex);
            System.gc();
            if (!painted) {
                this.pager = null;
                return Printable.NO_SUCH_PAGE;
            }
            return Printable.PAGE_EXISTS;
        } catch (Exception exception) {
            return Printable.NO_SUCH_PAGE;
        }
    }

    /**
     * Scans only the root's direct children and returns the first whose lower-cased name equals
     * label; returns null if none matches or the scan throws.
     */
    private final Element findBodyElement(HTMLDocument doc) {
        try {
            Element root = doc.getDefaultRootElement();
            int elementCount = root.getElementCount();
            for (int i = 0; i < elementCount; i++) {
                Element elem = root.getElement(i);
                String name = elem.getName();

                if (name.toLowerCase().equals(label)) {
                    return elem;
                }
            }
        } catch (Exception e) {
            /* ignore, and just return null */
        }
        return null;
    }

    private final int drawPageNumber(Graphics2D g2d, PageFormat pageFormat,
                                     int pageIndex) {
        double w = pageFormat.getImageableWidth();
        double h = pageFormat.getImageableHeight();
        Font oldFont = g2d.getFont();
        Font font = new Font(oldFont.getFontName(), Font.PLAIN, 10);
        g2d.setColor(Color.black);
        g2d.setFont(font);
        // Draw centered page number at bottom of page
        String number = strings[0] + Integer.toString(pageIndex + 1);
        g2d.drawString(number, (int) ((w - g2d.getFontMetrics().stringWidth(number)) / 2), (int) (h - g2d.getFontMetrics().getHeight()));
        g2d.setFont(oldFont);
        // Computed after the original font is restored, so the offset uses that font's line
        // height.
        return (int) (h - g2d.getFontMetrics().getHeight());
    }

    private final int drawHeader(Graphics2D g2d, PageFormat format, int pageIndex) {
        double w = format.getImageableWidth();
        double h = format.getImageableHeight();
        String text = getText();
        g2d.setColor(Color.black);
        // Drawn in the current font, centered by its measured width, with the baseline one line
        // height down.
        g2d.drawString(text, (int) ((w - g2d.getFontMetrics().stringWidth(text)) / 2), g2d.getFontMetrics().getHeight());
        return g2d.getFontMetrics().getHeight();
    }

    private final String getText() {
        return this.text;
    }

    static private String[] strings;

    static {
        decodeStrings();
    }

    // decodes the XOR-encoded string table
    @SuppressWarnings("all")
    static private void decodeStrings() {

        // Each entry is XORed per character with a key picked by index mod 5, where indices 0 and
        // 1 share a key; the order matters because strings[0], [1] and [2] are read by index.
        final char[][] encodedStrings = {
                ("").toCharArray(),
                ("").toCharArray(),
                ("").toCharArray()
        };

        strings = new String[encodedStrings.length];

        for (int j = 0; j < encodedStrings.length; j++) {
            char[] chars = encodedStrings[j];

            for (int i = 0; i < chars.length; i++) {
                int xorKey = 0;
                switch (i % 5) {
                    case 0:
                    case 1:
                        xorKey = 0x64;
                        break;
                    case 2:
                        xorKey = 0x6f;
                        break;
                    case 3:
                        xorKey = 0x14;
                        break;
                    default:
                        xorKey = 0x71;
                }

                chars[i] ^= xorKey;
            }

            strings[j] = new String(chars).intern();
        }

    }

}
