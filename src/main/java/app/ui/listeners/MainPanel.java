/*
 * Builds a two-sided window. The left tab pane holds the session tree, a pair of detail tabs and a
 * tools bar, and the right side holds a remote FTP browser with content and source tabs and two
 * status labels. Buttons and menu items share one listener that calls handleAction, which maps
 * each command string to a task queued on the Swing thread or, for Export, to TaskRunner. The
 * recorded entries live in itemList, each a SettingsProxy that pairs a Selection with a session
 * Node, and saving, reports and the source tree all read that list.
 */
package app.ui.listeners;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import com.valvolia.api.FileInfo;
import com.valvolia.api.FtpSession;
import com.valvolia.api.factory.ComponentFactory;

import app.log.ErrorLogger;
import app.settings.Node;
import app.settings.Selection;
import app.settings.SettingsProxy;
import app.task.TaskRunner;
import app.ui.widgets.AbstractItem;
import app.ui.widgets.ItemTree;
import app.ui.widgets.RootItem;
import app.ui.widgets.SourceItem;
import app.ui.widgets.TreeItemNode;
import app.ui.widgets.ValueItem;
import sf.f.messages.LocalizedMessages;

/**
 * The session and remote-browser window. Its session side opens a session file
 * (or a saved session) as the tree, activates and records selections, appends
 * nodes and shows their details; its remote side browses an FTP server and
 * shows the recorded entries. It creates and registers the listeners of this
 * package.
 */
public class MainPanel extends JPanel {

   // the session
   SettingsProxy settings = new SettingsProxy(new Selection(), new Node());
   boolean flag = false;
   private final NodeHolder nodeHolder = new NodeHolder();
   private final SelectionHolder selectionHolder = new SelectionHolder();
   /**
    * Holds the recorded entries; getItemAt and getSelectedItem cast each item to SettingsProxy.
    */
   final SettingsList itemList = new SettingsList();
   /**
    * The key last given to applyKey; it starts empty, not null.
    */
   private String currentKey = "";
   private final JTextField userField = new JTextField(10);
   private final JTextField keyField = new JTextField(10);
   private final GeneralPanel detail = new GeneralPanel();
   private final GeneralPanel altDetail = new GeneralPanel();
   private final JButton appendButton = new JButton("Append");
   private final JPopupMenu popupMenu = new JPopupMenu();

   // the windows and tabs
   final JTabbedPane tabbedPane = new JTabbedPane();
   final JTabbedPane detailTabs = new JTabbedPane();
   final JTabbedPane tabs = new JTabbedPane();
   ToolbarHost toolbarHost = new ToolbarHost();
   Color activeTabColor = new Color(0xcc, 0xdd, 0xff);
   /**
    * getPalette hands this colour out for the item tree's selected items.
    */
   Color selectedTabColor = new Color(0xdd, 0xff, 0xdd);
   /**
    * Not created in the constructor; the methods below that use it need it assigned first.
    */
   ItemTree tree;
   TreeExpansionLoader treeExpansionLoader;
   final JScrollPane scrollPane = new JScrollPane();
   final JTextField pathField = new JTextField();
   final JMenu fileMenu = new JMenu("File");
   final JMenu editMenu = new JMenu("Edit");
   final JMenu viewMenu = new JMenu("View");
   final JMenu toolsMenu = new JMenu("Tools");
   final JMenuItem saveListItem = new JMenuItem("Save list...");
   final JMenuItem saveTreeItem = new JMenuItem("Save session...");
   final JMenuItem saveAllItem = new JMenuItem("Save report...");
   final JMenuItem saveListPopupItem = new JMenuItem("Save list...");
   final JMenuItem saveTreePopupItem = new JMenuItem("Save session...");
   final JMenuItem saveAllPopupItem = new JMenuItem("Save report...");
   /**
    * The Open chooser starts here, and it becomes the parent folder of each approved file.
    */
   String lastDirectory = System.getProperty("user.home");

   // the remote browser
   final Connection connection = new Connection();
   final JComboBox pathCombo = new JComboBox();
   final RemoteList remoteList = new RemoteList();
   /**
    * Shows remoteList.root, which RemoteList fills from the server listing.
    */
   final JTree remoteTree = new JTree(remoteList.root);
   /**
    * Both in milliseconds: the time of the last click and a 500 ms double-click window.
    */
   long lastClickTime = 0;
   long doubleClickInterval = 500;
   final ContentView contentTab = new ContentView();
   private final ContentView sourceView = new ContentView();
   private final SourceModel sourceModel = new SourceModel();
   final JTree sourceTree = new JTree(sourceModel);
   /**
    * The source tab puts the entry tree beside the source view in a horizontal split.
    */
   final Component sourceTab = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(sourceTree), new JScrollPane(sourceView));
   private final JLabel contentStatus = new JLabel(" ");
   private final JLabel sourceStatus = new JLabel(" ");

   /**
    * This field is initialised before the constructor body runs, so button and menuItem can attach
    * it there.
    */
   private final ActionListener actions = new ToolbarActionListener(this);

   public MainPanel() {
      super(new BorderLayout());
      JToolBar bar = new JToolBar();
      JComboBox sessions = new JComboBox(nodeHolder);
      // Prototype values fix the combo widths, so they do not resize with their content.
      sessions.setPrototypeDisplayValue("session name of some length");
      itemList.setPrototypeDisplayValue("entry title of some length");
      sessions.addActionListener(e -> {
         Node chosen = (Node) sessions.getSelectedItem();
         // Choosing the session that is already open does nothing; a different one is opened later
         // on the Swing thread.
         if (chosen != null && chosen != settings.getSecondary()) {
            SwingUtilities.invokeLater(new SessionOpener(this, this, chosen));
         }
      });
      bar.add(sessions);
      bar.add(new JLabel(" User "));
      bar.add(userField);
      bar.add(new JLabel(" Key "));
      bar.add(keyField);
      // Enter in the key field goes to its own listener, not the shared one.
      keyField.addActionListener(new PanelActionListener(this));
      bar.add(button("New"));
      bar.add(button("Record"));
      bar.add(appendButton);
      // The Append button is kept in a field so that getToggle can hand it out.
      appendButton.addActionListener(actions);
      JButton delete = new JButton("Delete");
      delete.addActionListener(new PanelDeleteListener(this));
      bar.add(delete);
      bar.add(itemList);
      itemList.addActionListener(e -> {
         // A null selection, as after removing all items, changes no tab.
         if (itemList.getSelectedItem() != null) {
            SwingUtilities.invokeLater(new SelectTabTask(this));
         }
      });
      add(bar, BorderLayout.NORTH);

      // Tree setup is deferred to a later event; the mouse adapter it gets queues the popup for a
      // popup trigger or any right-button press.
      SwingUtilities.invokeLater(new TreeSetup(this, new MouseAdapter() {
         public void mousePressed(MouseEvent e) {
            if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
               SwingUtilities.invokeLater(new PopupShower(MainPanel.this, e));
            }
         }
      }, null));
      detailTabs.addTab("Selection", detail);
      detailTabs.addTab("Account", altDetail);
      JPanel session = new JPanel(new BorderLayout());
      session.add(pathField, BorderLayout.NORTH);
      session.add(scrollPane, BorderLayout.CENTER);
      tabbedPane.addTab("Session", session);
      tabbedPane.addTab("Details", detailTabs);
      toolbarHost.add(button("Close tools"));
      toolbarHost.add(button("Export"));
      tabbedPane.addTab("Tools", toolbarHost);

      JPanel remote = new JPanel(new BorderLayout());
      remote.add(pathCombo, BorderLayout.NORTH);
      remote.add(new JScrollPane(remoteTree), BorderLayout.CENTER);
      // Hiding the root lets the listed files show as top rows.
      remoteTree.setRootVisible(false);
      remoteTree.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            SwingUtilities.invokeLater(new TreeClickTask(MainPanel.this, e));
         }
      });
      tabs.addTab("Remote", remote);
      tabs.addTab("Content", contentTab);
      tabs.addTab("Source", sourceTab);
      JPanel browser = new JPanel(new BorderLayout());
      browser.add(tabs, BorderLayout.CENTER);
      JPanel status = new JPanel(new FlowLayout(FlowLayout.LEFT));
      status.add(contentStatus);
      status.add(sourceStatus);
      browser.add(status, BorderLayout.SOUTH);
      add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabbedPane, browser), BorderLayout.CENTER);

      // All six save items, in the menu and in the popup, go through a new FileChooserAction on
      // each click.
      ActionListener saver = e -> new FileChooserAction(this, this).actionPerformed(e);
      JMenuItem[] saves = {saveListItem, saveTreeItem, saveAllItem, saveListPopupItem, saveTreePopupItem, saveAllPopupItem};
      for (int i = 0; i < saves.length; i++) {
         saves[i].addActionListener(saver);
      }
      fileMenu.add(menuItem("Open..."));
      fileMenu.add(saveListItem);
      fileMenu.add(saveTreeItem);
      fileMenu.add(saveAllItem);
      fileMenu.add(menuItem("Close tools"));
      editMenu.add(menuItem("Record"));
      editMenu.add(menuItem("Append"));
      viewMenu.add(menuItem("Details"));
      viewMenu.add(menuItem("Close content"));
      viewMenu.add(menuItem("Reset source"));
      toolsMenu.add(menuItem("Connect..."));
      toolsMenu.add(menuItem("Export"));
      MenuSelectionListener menus = new MenuSelectionListener(this);
      JMenu[] all = {fileMenu, editMenu, viewMenu, toolsMenu};
      for (int i = 0; i < all.length; i++) {
         all[i].addMenuListener(menus);
      }
      popupMenu.add(saveListPopupItem);
      popupMenu.add(saveTreePopupItem);
      popupMenu.add(saveAllPopupItem);
   }

   /** The menus of this panel, for the window that shows it */
   public JMenuBar createMenuBar() {
      JMenuBar bar = new JMenuBar();
      bar.add(fileMenu);
      bar.add(editMenu);
      bar.add(viewMenu);
      bar.add(toolsMenu);
      return bar;
   }

   private JButton button(String command) {
      JButton b = new JButton(command);
      b.addActionListener(actions);
      return b;
   }

   private JMenuItem menuItem(String command) {
      JMenuItem item = new JMenuItem(command);
      item.addActionListener(actions);
      return item;
   }

   // ---- actions

   /** Toolbar, menu and button commands */
   void handleAction(ActionEvent event) {
      String command = event.getActionCommand();
      if ("New".equals(command)) {
         // The account takes the typed user name; its profile is the open session's label, or null
         // when no session is open.
         app.model.Account account = new app.model.Account(userField.getText(), null, null, null, true, null);
         account.profile = settings.getSecondary() == null ? null : settings.getSecondary().getLabel();
         SwingUtilities.invokeLater(new PageLoader(this, this, account));
      } else if ("Record".equals(command)) {
         // Record hands the current primary selection and session to StatusUpdater.
         SwingUtilities.invokeLater(new StatusUpdater(this, settings.getPrimary(), settings.getSecondary()));
      } else if ("Append".equals(command)) {
         // Append pairs the current primary selection with a new empty Node, not with the open
         // session.
         SwingUtilities.invokeLater(new ResultUpdater(this, new SettingsProxy(settings.getPrimary(), new Node())));
      } else if ("Details".equals(command)) {
         SwingUtilities.invokeLater(new TabSelector(this));
      } else if ("Close tools".equals(command)) {
         // A menu item gets SafeTabRemover and a toolbar button TabRemover; the cast gives the
         // conditional the common type Runnable.
         SwingUtilities.invokeLater(event.getSource() instanceof JMenuItem ? (Runnable) new SafeTabRemover(this) : new TabRemover(this));
      } else if ("Close content".equals(command)) {
         SwingUtilities.invokeLater(new CloseTabTask(this));
      } else if ("Reset source".equals(command)) {
         SwingUtilities.invokeLater(new ResetTabTask(this));
      } else if ("Export".equals(command)) {
         // Export is the only command handed to TaskRunner instead of the Swing queue.
         TaskRunner.submit(new ExportTask(this, settings, true, true, this));
      } else if ("Open...".equals(command)) {
         JFileChooser chooser = new JFileChooser(lastDirectory);
         // Only an approved choice opens a file; cancelling leaves lastDirectory unchanged.
         if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            lastDirectory = chooser.getSelectedFile().getParent();
            SwingUtilities.invokeLater(new FileOpener(this, this, chooser.getSelectedFile().getPath()));
         }
      } else if ("Connect...".equals(command)) {
         connect();
      }
   }

   /** Activates the entry chosen in the list, or the entered key */
   static void handleAction(MainPanel p) {
      // With an entry chosen, its own selection is activated; otherwise a new Selection carries
      // the typed key and user name.
      SettingsProxy chosen = p.itemList.getSelectedItem();
      Selection selection = chosen != null ? chosen.getPrimary() : new Selection();
      if (chosen == null) {
         selection.setKey(getEnteredKey(p));
         selection.setUserName(p.userField.getText());
      }
      SwingUtilities.invokeLater(new NodeLoader(p, p, selection));
   }

   static void handleDelete(MainPanel p) {
      // Removes the entry from the list only, leaving the item tree unchanged; refreshAll rebuilds
      // the source tree from the remaining entries.
      Object chosen = p.itemList.getSelectedItem();
      if (chosen != null) {
         p.itemList.removeItem(chosen);
         refreshAll(p);
      }
   }

   void fileMenuSelected(MenuEvent event) {
      // Saving needs at least one recorded entry, so the three menu saves are off when the list is
      // empty; the popup saves are not changed here.
      boolean any = itemList.getItemCount() > 0;
      saveListItem.setEnabled(any);
      saveTreeItem.setEnabled(any);
      saveAllItem.setEnabled(any);
   }

   void editMenuSelected(MenuEvent event) {
      // Edit items are enabled only while a primary selection exists.
      enableAll(editMenu, settings.getPrimary() != null);
   }

   void viewMenuSelected(MenuEvent event) {
      enableAll(viewMenu, true);
   }

   void toolsMenuSelected(MenuEvent event) {
      enableAll(toolsMenu, true);
   }

   private static void enableAll(JMenu menu, boolean enabled) {
      for (int i = 0; i < menu.getItemCount(); i++) {
         menu.getItem(i).setEnabled(enabled);
      }
   }

   private void connect() {
      // Only a cancelled host prompt stops here; cancelled user or password prompts pass null on.
      String host = JOptionPane.showInputDialog(this, "Host");
      if (host == null) {
         return;
      }
      String user = JOptionPane.showInputDialog(this, "User");
      String password = JOptionPane.showInputDialog(this, "Password");
      try {
         connection.session = ComponentFactory.getInstance().create(host, user, password);
         // The wait cursor is set before the listing, and RemoteList.refresh restores it in its
         // finally; a failed create restores it in the catch.
         startBusy();
         remoteList.refresh();
      } catch (Exception e) {
         stopBusy();
         ErrorLogger.log(e);
      }
   }

   // ---- the session

   void applyKey(String key, boolean show) {
      // The key is always stored, but the field shows it only when show is true.
      currentKey = key;
      if (show) {
         keyField.setText(key);
      }
   }

   static String getCurrentKey(MainPanel p) {
      return p.currentKey;
   }

   static String getEnteredKey(MainPanel p) {
      return p.keyField.getText();
   }

   static void setUserName(MainPanel p, String name) {
      p.userField.setText(name);
   }

   static NodeHolder getNodeHolder(MainPanel p) {
      return p.nodeHolder;
   }

   static SelectionHolder getSelectionHolder(MainPanel p) {
      return p.selectionHolder;
   }

   static SettingsList getSettingsList(MainPanel p) {
      return p.itemList;
   }

   static GeneralPanel getDetail(MainPanel p) {
      return p.detail;
   }

   static GeneralPanel getAltDetail(MainPanel p) {
      return p.altDetail;
   }

   static JComponent getToggle(MainPanel p) {
      return p.appendButton;
   }

   static JPopupMenu getPopupMenu(MainPanel p) {
      return p.popupMenu;
   }

   static void setSelection(MainPanel p, Selection selection) {
      p.detail.showSelection(selection);
      p.detail.setActive(true);
   }

   /** The detail panel that shows the selection of the key */
   static GeneralPanel lookupPanel(MainPanel p, String key, SettingsProxy proxy, boolean show) {
      // The alternate panel is filled only when show is true, and the main detail panel is
      // returned in either case.
      if (show) {
         p.altDetail.showSelection(proxy.getPrimary());
         p.altDetail.setActive(true);
      }
      return p.detail;
   }

   /** Gives the settings the open session, replacing theirs when asked */
   static void fillSecondary(MainPanel p, SettingsProxy proxy, boolean replace) {
      Object open = p.nodeHolder.getSelectedItem();
      // An existing session is kept unless replace is true; nothing changes when the holder has no
      // session chosen.
      if (open != null && (replace || proxy.getSecondary() == null)) {
         proxy.setSecondary((Node) open);
      }
   }

   /** Gives the primary selection the entered key and user, replacing theirs when asked */
   static void fillPrimary(MainPanel p, SettingsProxy proxy, boolean replace) {
      // Key and user name are each filled on their own when missing, or both when replace is true.
      // With key k1 set, user name null and replace false, only the user name is filled.
      if (replace || proxy.getPrimary().getKey() == null) {
         proxy.setPrimaryKey(getEnteredKey(p));
      }
      if (replace || proxy.getPrimary().getUserName() == null) {
         proxy.setPrimaryUserName(p.userField.getText());
      }
   }

   static void prepare(MainPanel p) {
      // Clears both the tree and the list, so a load does not add to the previous session.
      p.tree.clearChildren();
      p.itemList.removeAllItems();
   }

   static void setNode(MainPanel p, Node node) {
      ((AbstractItem) p.tree.getRootNode().getUserObject()).setLabel(node.getLabel());
      p.pathField.setText(node.getLabel());
   }

   /** Loads the session file that the settings' node names into the list and the tree */
   static void loadTree(MainPanel p, SettingsProxy proxy, boolean replace) throws Exception {
      Node node = proxy.getSecondary();
      // The node's label is used as the file path; when it is not an existing regular file,
      // nothing loads and the view stays as it is.
      File file = new File(node.getLabel());
      if (!file.isFile()) {
         return;
      }
      if (replace) {
         // Clearing comes after the file check, so a missing file never empties the current view.
         prepare(p);
      }
      // The file must hold one serialized Vector of Selection objects, as saveTree writes it;
      // anything else makes the casts throw.
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
      try {
         Vector selections = (Vector) in.readObject();
         for (int i = 0; i < selections.size(); i++) {
            Selection selection = (Selection) selections.elementAt(i);
            // Each selection enters the list paired with this node, and a value item with its
            // alias enters the tree, so list and tree keep the same order.
            p.itemList.addItem(new SettingsProxy(selection, node));
            p.tree.insertItem(new ValueItem(selection.getAlias(), false));
         }
      } finally {
         // The stream is closed even when reading or casting fails.
         in.close();
      }
   }

   static void finishLoad(MainPanel p) {
      // Rebuilds the tree structure, expands the root row, then refreshes the source tree and the
      // layout.
      p.tree.refreshStructure();
      p.tree.expandRow(0);
      refreshAll(p);
   }

   static void refreshAll(MainPanel p) {
      // refreshView rebuilds the source model; revalidate and repaint then update layout and
      // painting.
      p.refreshView();
      p.revalidate();
      p.repaint();
   }

   /** Rebuilds the source tree from the recorded entries */
   void refreshView() {
      // A new root replaces the old one and is labelled with the session's label or null. It gets
      // one child per recorded entry in list order, and the model reload then redraws the tree.
      sourceModel.reset();
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) sourceModel.getRoot();
      root.setUserObject(settings.getSecondary() == null ? null : settings.getSecondary().getLabel());
      for (int i = 0; i < itemList.getItemCount(); i++) {
         root.add(new DefaultMutableTreeNode(itemList.getItemAt(i)));
      }
      sourceModel.reload();
   }

   // ---- the item tree

   static Object getIconSource(MainPanel p) {
      // The look and feel's leaf icon serves as the icon source.
      return UIManager.getIcon("Tree.leafIcon");
   }

   static Object getPalette(MainPanel p) {
      return p.selectedTabColor;
   }

   static void initRenderer(MainPanel p) {
      // Registering the tree with the tooltip manager lets it show tool tips for its nodes.
      javax.swing.ToolTipManager.sharedInstance().registerComponent(p.tree);
   }

   static void resetTree(MainPanel p) {
      p.tree.clearChildren();
   }

   /** Shows the open session again */
   static void restoreTree(MainPanel p) throws Exception {
      // Reloads only when an open session has a label, and then replaces the current tree and
      // list.
      if (p.settings.getSecondary() != null && p.settings.getSecondary().getLabel() != null) {
         loadTree(p, p.settings, true);
      }
   }

   // ---- messages and reports

   static LocalizedMessages getMessages(MainPanel p) {
      return LocalizedMessages.getInstance();
   }

   static void beginReport(MainPanel p, StringBuffer report) {
      // Empties the buffer so that each report starts fresh.
      report.setLength(0);
   }

   static void appendNode(MainPanel p, StringBuffer report, Node node) {
      // A null node writes the text null as its line.
      report.append(node == null ? null : node.getLabel()).append('\n');
   }

   static void appendSelection(MainPanel p, StringBuffer report, Selection s) {
      // One tab-separated line per selection: alias, user name, key, note, then each entry. Alias
      // a, user u, key k, note n and entries x and y give a, u, k, n, x and y joined by tabs.
      report.append(s.getAlias()).append('\t').append(s.getUserName()).append('\t').append(s.getKey()).append('\t').append(s.getNote());
      for (Iterator i = s.getEntries().iterator(); i.hasNext();) {
         report.append('\t').append(i.next());
      }
      report.append('\n');
   }

   static String finishReport(MainPanel p, StringBuffer report) {
      return report.toString();
   }

   static String getListExtension(MainPanel p) {
      // Extensions are returned without a dot: lst for lists and ses for sessions.
      return "lst";
   }

   static String getTreeExtension(MainPanel p) {
      return "ses";
   }

   /** Writes the titles of the recorded entries, one a line */
   void saveList(ActionEvent event, String path) throws Exception {
      // FileWriter uses the platform's default charset and overwrites an existing file.
      FileWriter out = new FileWriter(path);
      try {
         for (int i = 0; i < itemList.getItemCount(); i++) {
            // Writes one title per line, in list order.
            out.write(itemList.getItemAt(i).getTitle() + "\n");
         }
      } finally {
         out.close();
      }
   }

   /** Writes the recorded selections as a session file that Open reads back */
   void saveTree(ActionEvent event, String path) throws Exception {
      // Only the primary selections are saved; loadTree pairs them again with whichever session
      // node opens the file.
      Vector selections = new Vector();
      for (int i = 0; i < itemList.getItemCount(); i++) {
         selections.addElement(itemList.getItemAt(i).getPrimary());
      }
      // Writes the Vector as a single object, the form loadTree reads back.
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
      try {
         out.writeObject(selections);
      } finally {
         out.close();
      }
   }

   /** Writes the report of every recorded entry */
   void saveAll(ActionEvent event, String path) throws Exception {
      StringBuffer report = new StringBuffer();
      // For each entry the report holds its session line and then its selection line, so a list of
      // two entries gives four lines.
      beginReport(this, report);
      for (int i = 0; i < itemList.getItemCount(); i++) {
         appendNode(this, report, itemList.getItemAt(i).getSecondary());
         appendSelection(this, report, itemList.getItemAt(i).getPrimary());
      }
      FileWriter out = new FileWriter(path);
      try {
         out.write(finishReport(this, report));
      } finally {
         out.close();
      }
   }

   // ---- the remote browser

   void startBusy() {
      // The wait cursor shows on this panel while a remote listing runs.
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   }

   void stopBusy() {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   static ContentView getContentView(MainPanel p) {
      return p.contentTab;
   }

   static SourceModel getSourceModel(MainPanel p) {
      return p.sourceModel;
   }

   static ContentView getSourceView(MainPanel p) {
      return p.sourceView;
   }

   static void setContentStatus(MainPanel p, String text) {
      p.contentStatus.setText(text);
   }

   static void setSourceStatus(MainPanel p, String text) {
      p.sourceStatus.setText(text);
   }

   /** The recorded entries: a selection with its session */
   static class SettingsList extends JComboBox {
      void add(SettingsProxy proxy) {
         // add only forwards to addItem.
         addItem(proxy);
      }

      public SettingsProxy getSelectedItem() {
         // These overrides narrow the type, so every item must be a SettingsProxy or the casts
         // throw.
         return (SettingsProxy) super.getSelectedItem();
      }

      public SettingsProxy getItemAt(int index) {
         return (SettingsProxy) super.getItemAt(index);
      }
   }

   /** The tools tab */
   static class ToolbarHost extends JToolBar {
      void close() {
         // Closing the tools removes the bar's buttons but keeps the tab.
         removeAll();
      }
   }

   /** Shows the report of an entry */
   class ContentView extends JTextArea {
      ContentView() {
         setEditable(false);
      }

      /**
       * Shows the same two-line report that saveAll writes for one entry, and puts the entry's
       * title in the content status.
       */
      void display(SettingsProxy item) {
         StringBuffer report = new StringBuffer();
         appendNode(MainPanel.this, report, item.getSecondary());
         appendSelection(MainPanel.this, report, item.getPrimary());
         setText(report.toString());
         setContentStatus(MainPanel.this, item.getTitle());
      }

      /**
       * close and clear both empty the text.
       */
      void close() {
         setText("");
      }

      void clear() {
         setText("");
      }
   }

   /** The tree of the recorded entries */
   static class SourceModel extends DefaultTreeModel {
      SourceModel() {
         super(new DefaultMutableTreeNode());
      }

      void reset() {
         // A new empty root replaces the old tree, and refreshView then fills it.
         setRoot(new DefaultMutableTreeNode());
      }
   }

   /** The FTP session of the remote browser */
   static class Connection {
      /**
       * Stays null until connect succeeds; refresh needs it set.
       */
      FtpSession session;

      FtpSession getSession() {
         return session;
      }

      /** FTP paths are separated by a slash */
      String getSeparator() {
         return "/";
      }
   }

   /** Lists the remote directory into the remote tree */
   class RemoteList {
      final DefaultMutableTreeNode root = new DefaultMutableTreeNode();

      void clear() {
         // Emptying the root needs a model reload before the tree redraws.
         root.removeAllChildren();
         ((DefaultTreeModel) remoteTree.getModel()).reload();
      }

      void refresh() {
         try {
            FtpSession session = connection.getSession();
            // Each listed file becomes a tree node wrapping a SourceItem, replacing the previous
            // listing.
            List files = session.listDirectory();
            root.removeAllChildren();
            for (Iterator i = files.iterator(); i.hasNext();) {
               SourceItem item = new SourceItem((FileInfo) i.next());
               root.add(new TreeItemNode(item));
            }
            ((DefaultTreeModel) remoteTree.getModel()).reload();
            String directory = session.getWorkingDirectory();
            // The current directory is put at the top of the path combo and selected; each refresh
            // adds another entry, repeats included.
            pathCombo.insertItemAt(directory, 0);
            pathCombo.setSelectedIndex(0);
         } catch (Exception e) {
            // Failures, including a missing session, are logged, and the finally restores the
            // normal cursor in every case.
            ErrorLogger.log(e);
         } finally {
            stopBusy();
         }
      }
   }
}
