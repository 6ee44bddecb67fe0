/*
 * Rebuilds the dialog's tree from the contents of its directory. It empties the tree, lists the
 * directory and inserts one FileEntry per kept item, tagged with that directory as its folder.
 * Names starting with a dot are skipped. Folders keep their full name, and files lose their
 * extension. Any exception is logged and ends the scan, leaving the entries inserted so far.
 */
package app.filelist;

import java.io.File;

import app.cache.nodes.GeneralName;
import app.log.ErrorLogger;
import app.ui.widgets.FileEntry;

class DirectoryScanTask implements Runnable {

  private final ConnectionDialog handler;

  DirectoryScanTask(ConnectionDialog handler) {
    this.handler = handler;
  }

  public void run() {
    boolean bool = GeneralName.flag;

    try {
      handler.tree.clearChildren();

      File file = new File(handler.directory);

      // Creating the directory first lets a missing folder list as empty rather than null.
      file.mkdirs();

      File[] files = file.listFiles();

      if (files == null) {
        return;
      }

      for (int k = 0; k < files.length; k++) {
        String item = files[k].getName();

        boolean check = item.startsWith(".");

        if (!bool) {
          if (check) {
            continue;
          }

          check = files[k].isDirectory();
        }

        FileEntry entry = null;

        if (!bool && check) {
          entry = new FileEntry(item, false);
        } else {
          // files are listed without their extension
          if (!bool) {
            // Cuts at the first dot, so "notes.tar.gz" becomes "notes"; a name with no dot stays
            // whole.
            int l = item.indexOf(".");

            if (l > 0) {
              item = item.substring(0, l);
            }
          }

          entry = new FileEntry(item, true);
        }

        entry.setFolder(handler.directory);
        handler.tree.insertItem(entry, true);
      }

    } catch (Exception ex) {
      ErrorLogger.log(ex);
    }
  } // end run.
} // end class.
