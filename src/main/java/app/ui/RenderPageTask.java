/*
 * Renders an ItemNode's page HTML into a new read-only JTextPane with the owner's editor kit and
 * shows it as a newly selected tab. The pane is wrapped in a TreeScrollPane tied to the page,
 * titled with the page title, scrolled to the bottom and given a tool tip from a message key. The
 * finally block clears the owner's loading flag whether rendering succeeds or throws. Exceptions
 * are logged.
 */
package app.ui;

import java.awt.Component;
import java.io.ByteArrayInputStream;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLDocument;

import app.ui.widgets.ItemNode;
import app.ui.widgets.TreeScrollPane;
import app.log.ErrorLogger;

class RenderPageTask
  implements Runnable
{
  private final TabHost owner;
  private final ItemNode page;
  /**
   * Set once by the static block at class load; used to look up the tool tip for the new tab.
   */
  private static String titleKey;

  static
  {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int pos = 0;
    int end = length;
    char[] decoded = chars;
    int state;
    if (length == 1) {
      state = 0;
    } else {
      state = 1;
    }
    while (true) {
      if (state == 0) {
        char[] target = decoded;
        int index = pos;
        while (true) {
          char ch = target[index];
          int mask;
          switch (pos % 5) {
          case 0:
            mask = 97; break;
          case 1:
            mask = 68; break;
          case 2:
            mask = 8; break;
          case 3:
            mask = 76; break;
          default:
            mask = 73; break;
          }
          target[index] = (char) (ch ^ mask);
          pos++;
          if ((end = end) != 0) {
            break;
          }
          target = decoded;
          index = end;
        }
        state = 1;
        continue;
      }
      if ((end = end) <= pos) {
        String text = new String(decoded).intern();
        int last = end;
        titleKey = text;
        break;
      }
      state = 0;
    }
  }

  RenderPageTask(TabHost owner, ItemNode page) {
    this.owner = owner;
    this.page = page;
  }

  public void run()
  {
    try { JTextPane pane = new JTextPane();
      // Each run gets a fresh document from the shared kit, so tabs never share document content.
      HTMLDocument document = (HTMLDocument)this.owner.editorKit.createDefaultDocument();

      pane.setEditorKit(this.owner.editorKit);
      pane.setDocument(document);
      pane.setEditable(false);

      // getBytes encodes with the platform default charset; the bytes are read into the document
      // starting at offset 0.
      ByteArrayInputStream stream = new ByteArrayInputStream(this.page.getPage().getHtml().getBytes());

      this.owner.editorKit.read(stream, document, 0);

      // Closing the stream is done only after a read that did not throw.
      stream.close();
      pane.addFocusListener(this.owner.focusListener);

      JScrollPane scrollPane = new TreeScrollPane(pane, this.page.getPage());
      Component component = this.owner.tabPane.add(this.page.getPage().getTitle(), scrollPane);

      // Setting the value to the maximum scrolls to the bottom; this is done once the pane is in
      // the tab pane.
      scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMaximum());
      this.owner.tabPane.setSelectedComponent(component);

      int selectedIndex = this.owner.tabPane.getSelectedIndex();
      // getSelectedIndex returns -1 when no tab is selected, and setToolTipTextAt would reject
      // that index.
      if (selectedIndex >= 0) {
        this.owner.tabPane.setToolTipTextAt(selectedIndex, TabHost.getMessages(this.owner).get(titleKey));
      }
    }
    catch (Exception exception)
    {
      ErrorLogger.error(exception);
      return;
    } finally {
      // Runs even after the return in the catch block, so the loading state is always cleared.
      TabHost.setLoading(this.owner, false);
    }
  }
}
