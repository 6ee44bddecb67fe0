/*
 * Builds the command bar under the version tree. Browsing commands sit on the left and changing
 * commands on the right, and each button is wired to a small relay that calls one onX method here.
 * Most handlers build a job from the view and its current choice and hand it to view.post instead
 * of working inside the event. Refresh instead goes through the frame controller.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import app.ui.widgets.TreeItemNode;
import app.ui4.ActionComponentFactory;

/**
 * The commands of the version tree, one button each.
 */
class OptionsPanel extends JPanel {
   final JPanel leftPanel = new JPanel();
   final JPanel rightPanel = new JPanel();
   final ActionComponentFactory theme = new ActionComponentFactory();
   private final FileTreeView view;

   OptionsPanel(FileTreeView view) {
      super(new BorderLayout());
      this.view = view;
      add(leftPanel, BorderLayout.WEST);
      add(rightPanel, BorderLayout.EAST);
      button(leftPanel, "Refresh", new RefreshActionRelay(this));
      button(leftPanel, "Folders", new FoldersActionRelay(this));
      button(leftPanel, "Files", new FilesActionRelay(this));
      button(leftPanel, "Find", new FindActionRelay(this));
      button(rightPanel, "Move", new MoveActionRelay(this));
      button(rightPanel, "Rename", new RenameActionRelay(this));
      button(rightPanel, "Delete", new DeleteActionRelay(this));
      view.post(new BorderRefresher(this));
   }

   /**
    * Each button goes both into the theme's button list and onto the given panel.
    */
   private void button(JPanel panel, String text, ActionListener relay) {
      JButton button = new JButton(text);
      button.addActionListener(relay);
      theme.getButtons().add(button);
      panel.add(button);
   }

   void onRefresh(ActionEvent event) {
      FrameController.handleAction(view.frame);
   }

   /** Lists the chosen version's folders */
   void onListFolders(ActionEvent event) {
      view.post(new TreeChildLoader(new TreeService(view), view.getChosen()));
   }

   void onDelete(ActionEvent event) {
      view.post(new SelectionDeleter(view));
   }

   void onRename(ActionEvent event) {
      view.post(new SelectionRenamer(view));
   }

   /** Lists the chosen version's files, newest first */
   void onListFiles(ActionEvent event) {
      view.post(new ReversedChildLoader(new TreeService(view), view.getChosen()));
   }

   /** Moves the versions from the first chosen one to the last */
   void onMove(ActionEvent event) {
      // A copy of the view's selection, read once here; first and last element bound the range
      // that is moved.
      java.util.Vector chosen = view.getSelected();
      // With nothing selected no move is posted. With one selection, first and last are the same
      // version, so the range holds only that one.
      if (chosen.size() > 0) {
         view.post(new PathMover(view, (String) chosen.firstElement(), (String) chosen.lastElement()));
      }
   }

   /** Finds, in every version, the files named like the chosen one */
   void onFind(ActionEvent event) {
      // The search starts at the model's root, so every version is searched, with the chosen
      // node's text as the file name.
      TreeItemNode root = (TreeItemNode) FileTreeView.getModel(view).getRoot();
      view.post(new PathChildLoader(new TreeService(view), root, view.getChosen().getText()));
   }
}
