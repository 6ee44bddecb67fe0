package app.tree;

import java.util.Vector;

/**
 * What the loaders of the version tree work with: the versions, the tree
 * model and the view whose selection they respect.
 */
class TreeService {
   final VersionSource source;
   final TreeSink sink;
   final FileTreeView selection;

   TreeService(FileTreeView view) {
      this.source = FileTreeView.getSource(view);
      this.sink = FileTreeView.getModel(view);
      this.selection = view;
   }

   String[] toStringArray(Vector names) {
      return (String[]) names.toArray(new String[names.size()]);
   }
}
