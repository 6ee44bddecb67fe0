/*
 * Moves a range of version entries under a new combined path. Each entry in the view that falls
 * between the first and last bounds gets its folder rewritten, then the model moves the path and
 * the frame refreshes. Nothing is changed when Controller.verbose is set.
 */
package app.tree;

import app.archive.VersionUtils;
import app.log.ErrorLogger;
import app.state.Controller;
import app.ui.widgets.FileEntry;

class PathMover implements Runnable {
   private final String last;
   private final String first;
   private final FileTreeView view;

   PathMover(FileTreeView view, String first, String last) {
      this.view = view;
      this.first = first;
      this.last = last;
   }

   public void run() {
      boolean debug = Controller.verbose;

      try {
         FileEntry[] entries = FileTreeView.getEntries(this.view);
         // For first "a" and last "b" the target is "a b", and an entry named "e" that is not a
         // valid version lands in "a b/e".
         String targetPath = this.first + " " + this.last;
         if (!debug) {
            if (entries != null) {
               for(int idx = 0; idx < entries.length; ++idx) {
                  String entryPath = entries[idx].getName();
                  int versionOrder = VersionUtils.compareVersions(this.first, entryPath);
                  int buildOrder = VersionUtils.compareBuilds(this.last, entryPath);
                  // An entry qualifies when compareVersions against first is not positive and
                  // compareBuilds against last is not negative.
                  if (versionOrder <= 0 && buildOrder >= 0) {
                     String fullPath;
                     if (VersionUtils.isValidVersion(entryPath)) {
                        fullPath = targetPath + "/" + VersionUtils.getAfterSeparator(entryPath);
                     } else {
                        fullPath = targetPath + "/" + entryPath;
                     }

                     entries[idx].setFolder(fullPath);
                  }
               }
            }

            FileTreeView.getModel(this.view).movePath(targetPath, this.first, this.last);
            this.view.frame.refresh(null);
         }
      } catch (Exception error) {
         ErrorLogger.log(error);
      }

   }
}
