/*
 * Builds the panel's item tree and installs it. The tree gets a hidden root, the given mouse
 * listener, contiguous selection, a renderer built from the help viewer, palette and icons, and a
 * TreeExpansionLoader wired to the node and selection holders. The tree is added to the scroll
 * pane's viewport and then either reset or restored. treeDidChange is called last so the tree
 * updates its display after these changes.
 */
package app.ui.listeners;

import java.awt.event.MouseListener;

import javax.swing.tree.TreeSelectionModel;

import app.io.sorted.Modes;
import app.log.ErrorLogger;
import app.ui.widgets.ItemTree;
import app.ui.widgets.RootItem;
import app.ui.widgets.TreeItemNode;

class TreeSetup implements Runnable {
   private final MouseListener mouseListener;
   private final MainPanel panel;
   private final HelpViewer viewer;

   TreeSetup(MainPanel panel, MouseListener mouseListener, HelpViewer viewer) {
      this.panel = panel;
      this.mouseListener = mouseListener;
      this.viewer = viewer;
   }

   public void run() {
      try {
         RootItem rootItem = new RootItem(lookupKeys[0], false);
         TreeItemNode treeItemNode = new TreeItemNode(rootItem);
         this.panel.tree = new ItemTree(treeItemNode);
         this.panel.tree.addMouseListener(this.mouseListener);
         this.panel.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
         IconHolder iconHolder = new IconHolder(MainPanel.getIconSource(this.panel));
         ColorPalette cp = new ColorPalette(MainPanel.getPalette(this.panel));
         TreeRenderer cellRenderer = new TreeRenderer(this.viewer, cp, iconHolder);
         this.panel.tree.setCellRenderer(cellRenderer);
         MainPanel.initRenderer(this.panel);
         // The expansion loader is stored on the panel as well as registered as a listener, so the
         // panel keeps its own reference to it.
         this.panel.treeExpansionLoader = new TreeExpansionLoader(this.panel.tree, MainPanel.getNodeHolder(this.panel), MainPanel.getSelectionHolder(this.panel));
         this.panel.tree.addTreeExpansionListener(this.panel.treeExpansionLoader);
         this.panel.tree.setRootVisible(false);
         this.panel.tree.setEditable(false);
         this.panel.scrollPane.getViewport().add(this.panel.tree, null);
         String path = this.panel.pathField.getText();
         // With Modes.strict off, the tree is restored only when the path field's text equals the
         // looked-up message and is reset otherwise. With strict on, the tree is always reset.
         if (!Modes.strict) {
            if (!path.equals(MainPanel.getMessages(this.panel).getString(lookupKeys[1]))) {
               MainPanel.resetTree(this.panel);
            } else {
               MainPanel.restoreTree(this.panel);
            }
         }

         if (Modes.strict) {
            MainPanel.resetTree(this.panel);
         }

         this.panel.tree.treeDidChange();
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   private static String[] lookupKeys = new String[]{"".intern(), "".intern()};
}
