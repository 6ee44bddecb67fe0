package app.tree;

import app.archive.VersionUtils;
import app.log.ErrorLogger;
import app.state.Controller;
import app.ui.widgets.FileEntry;

class PathMover implements Runnable {
   private final String name;
   private final String parentPath;
   private final FileTreeView view;

   PathMover(FileTreeView view, String parentPath, String name) {
      this.view = view;
      this.parentPath = parentPath;
      this.name = name;
   }

   public void run() {
      boolean debug = Controller.verbose;

      try {
         FileEntry[] entries = FileTreeView.getEntries(this.view);
         String ownerPath = this.parentPath + " " + this.name;
         if (!debug) {
            if (entries != null) {
               for(int idx = 0; idx < entries.length; ++idx) {
                  String entryPath = entries[idx].getName();
                  int versionOrder = VersionUtils.compareVersions(this.parentPath, entryPath);
                  int buildOrder = VersionUtils.compareBuilds(this.name, entryPath);
                  if (versionOrder <= 0 && buildOrder >= 0) {
                     String fullPath;
                     if (VersionUtils.isValidVersion(entryPath)) {
                        fullPath = ownerPath + "/" + VersionUtils.getAfterSeparator(entryPath);
                     } else {
                        fullPath = ownerPath + "/" + entryPath;
                     }

                     entries[idx].setFolder(fullPath);
                  }
               }
            }

            FileTreeView.getModel(this.view).movePath(ownerPath, this.parentPath, this.name);
            this.view.frame.refresh(null);
         }
      } catch (Exception error) {
         ErrorLogger.log(error);
      }

   }
}
