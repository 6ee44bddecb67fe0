package app.tree;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import app.config.Settings;

/**
 * The window content of the saved versions: their tree and its commands.
 */
public class FrameController extends JPanel {
   String currentPath = Settings.getCurrentDir();
   final FileTreeView view;
   final OptionsPanel options;

   public FrameController() {
      super(new BorderLayout());
      view = new FileTreeView(this);
      options = new OptionsPanel(view);
      add(view, BorderLayout.CENTER);
      add(options, BorderLayout.SOUTH);
      JButton reload = new JButton("Reload");
      reload.addActionListener(new FrameActionRelay(this));
      options.leftPanel.add(reload);
      refresh(null);
   }

   /** Shows the versions as they are now */
   void refresh(Object cause) {
      currentPath = Settings.getCurrentDir();
      view.reload();
   }

   static void handleAction(FrameController controller) {
      controller.refresh(null);
   }
}
