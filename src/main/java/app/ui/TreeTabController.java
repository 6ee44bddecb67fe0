/*
 * Abstract base for a controller that links an item tree, a tabbed pane and a node index to a
 * Registry and a settings source. The constructor stores only the settings and the registry. init
 * must run next: it stores the view objects, attaches a DefaultBinder to the tree, and adds this
 * object as tree-selection, tab-change and settings listener. It then registers the controller
 * with the registry and activates it for the session. A settings change named strings[1] copies
 * the title and index into pageTitle and pageIndex. Subclasses supply the tree and tab operations
 * through the abstract methods.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import sf.gui.core.StatusWindow;
import sf.gui.core.Registry;
import sf.gui.core.ViewListener;
import sf.gui.core.ViewHandler;
import sf.prefs.PreferenceStore;
import sf.ui.node.OptionNode;
import app.ui.widgets.ItemTree;
import sf.gui.widgets.TreeActions;
import app.ui.widgets.TreeItemNode;
import app.ui.widgets.ConfigNode;
import app.log.ErrorLogger;
import app.model2.Item;
import app.model2.PageItem;

public abstract class TreeTabController
  implements ViewListener, TreeSelectionListener, PropertyChangeListener, ChangeListener, ViewHandler
{
  /**
   * Stays 0 until updateFromSettings runs; init does not call it, so only a matching property
   * change sets it.
   */
  protected int pageIndex = 0;
  /**
   * Null until the first property change named strings[1].
   */
  protected String pageTitle = null;
  protected DefaultMutableTreeNode rootNode;
  protected JTabbedPane tabPane;
  protected ItemTree tree;
  protected TreeActions docManager;
  protected StatusWindow session;
  /**
   * Created in init; reload dereferences it, so reload must not run before init.
   */
  protected TreeBinder treeHandler;
  /**
   * Set by the constructor and used by init to register and activate this controller.
   */
  protected Registry controller = null;
  /**
   * Dereferenced in init to add this object as a listener, so it must not be null by then.
   */
  protected SettingsSource settings = null;
  protected ViewState nodeIndex;
  protected FocusAdapter focusListener;
  /**
   * strings[0] is the PreferenceStore key used by logMessage, and strings[1] is the property name
   * that propertyChange reacts to; both are set at class load.
   */
  private static String[] strings;

  static
  {
    // Slot 0 is filled before slot 1, and strings is assigned only once both are set.
    String[] values = new String[2];
    char[] chars = "".toCharArray();
    int length = chars.length;
    int pos = 0;
    int end = length;
    char[] buffer = chars;
    int state;
    if (length == 1) {
      state = 0;
    } else {
      state = 1;
    }
    while (true) {
      if (state == 0) {
        char[] target = buffer;
        int index = pos;
        while (true) {
          char ch = target[index];
          int mask;
          switch (pos % 5) {
          case 0:
            mask = 8; break;
          case 1:
            mask = 16; break;
          case 2:
            mask = 48; break;
          case 3:
            mask = 34; break;
          default:
            mask = 53; break;
          }
          target[index] = (char) (ch ^ mask);
          pos++;
          if ((end = end) != 0) {
            break;
          }
          target = buffer;
          index = end;
        }
        state = 1;
        continue;
      }
      if ((end = end) <= pos) {
        String text = new String(buffer).intern();
        int last = end;
        values[0] = text;
        char[] secondChars = "".toCharArray();
        int secondLength = secondChars.length;
        int secondPos = 0;
        int secondEnd = secondLength;
        char[] secondBuffer = secondChars;
        int secondState;
        if (secondLength == 1) {
          secondState = 0;
        } else {
          secondState = 1;
        }
        while (true) {
          if (secondState == 0) {
            char[] target = secondBuffer;
            int index = secondPos;
            while (true) {
              char ch = target[index];
              int mask;
              switch (secondPos % 5) {
              case 0:
                mask = 8; break;
              case 1:
                mask = 16; break;
              case 2:
                mask = 48; break;
              case 3:
                mask = 34; break;
              default:
                mask = 53; break;
              }
              target[index] = (char) (ch ^ mask);
              secondPos++;
              if ((secondEnd = secondEnd) != 0) {
                break;
              }
              target = secondBuffer;
              index = secondEnd;
            }
            secondState = 1;
            continue;
          }
          if ((secondEnd = secondEnd) <= secondPos) {
            String secondText = new String(secondBuffer).intern();
            int secondLast = secondEnd;
            values[1] = secondText;
            strings = values;
            break;
          }
          secondState = 0;
        }
        break;
      }
      state = 0;
    }
  }

  public TreeTabController(SettingsSource settings, Registry controller)
  {
    this.controller = controller;
    this.settings = settings;
  }

  public void init(StatusWindow document, ItemTree itemTree, JTabbedPane tabbedPane, TreeActions actions, FocusAdapter focusAdapter, ViewState viewState)
    throws Exception
  {
    // The view fields are stored before any listener is added, so callbacks that arrive during the
    // rest of init find them set.
    this.session = document;
    this.tree = itemTree;
    this.nodeIndex = viewState;

    // The binder wraps the tree passed in here and gets this controller through attach.
    this.treeHandler = new DefaultBinder(itemTree);
    this.treeHandler.attach(this);
    // Read from the tree after the binder is attached.
    this.rootNode = itemTree.getRootNode();
    this.tabPane = tabbedPane;

    this.tree.addTreeSelectionListener(this);
    this.tabPane.addChangeListener(this);
    this.docManager = actions;
    this.focusListener = focusAdapter;

    // The settings listener is added before registering with the registry, so later settings
    // changes reach propertyChange.
    this.settings.addListener(this);
    this.controller.register(AppServices.getInstance().getProvider(), this, this.session);
    // Activation follows registration and uses the same session object.
    this.controller.activate(this.session);
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    // All other property names are ignored.
    if (event.getPropertyName().equals(strings[1])) {
      updateFromSettings();
    }
  }

  protected void logMessage()
  {
    // The text is looked up again on every call, so a changed preference shows at the next log.
    ErrorLogger.info(PreferenceStore.getInstance().get(strings[0]));
  }

  public void reload()
  {
    this.treeHandler.refresh();
  }

  protected void updateFromSettings()
  {
    // Both values are read again on every matching change; the index is stored without range
    // checks.
    this.pageTitle = this.settings.getTitle();
    this.pageIndex = this.settings.getIndex();
  }

  public abstract void handleChange(TreeItemNode itemNode);

  public abstract void showItems(Vector items);

  public abstract void selectPaths(TreePath[] paths);

  public abstract void expandPaths(TreePath[] paths);

  public abstract void collapsePaths(TreePath[] paths);

  public abstract void selectPath(TreePath path);

  public abstract void setPathChecked(TreePath path, boolean checked);

  public abstract void setEditable(boolean editable);

  public abstract void setPathsSelected(TreePath[] paths, boolean selected);

  public abstract void setPathsExpanded(TreePath[] paths, boolean expanded);

  public abstract JTextPane createPane(ConfigNode item);

  public abstract void valueChanged(TreeSelectionEvent event);

  public abstract void stateChanged(ChangeEvent event);

  public abstract int indexOfNode(int id);

  public abstract void removeAt(int index);

  public abstract int indexOfPath(TreePath path);

  public abstract void clearAll();

  public abstract void refreshAll();

  public abstract void selectRow(int row);

  public abstract void setTitleAt(int index, String title);

  public abstract void setToolTipAt(int index, String toolTip);

  public abstract void showRecord(PageItem pageItem);

  public abstract void showRecordItems(PageItem pageItem, Vector items);

  public int getViewLimit()
  {
    // The limit is read from the shared store on every call, so a new value applies to the next
    // submit that asks for it.
    return AppServices.getInstance().getStore().getLimit();
  }

  public abstract void addNode(OptionNode optionNode);

  public abstract void removeNode(int index);

  public abstract void replaceItems(Vector items);

  public abstract void addItems(Vector items);

  public abstract void swapNodes(int first, int second);

  public abstract void moveNode(int from, int to);

  public abstract void deleteNode(int index);

  public abstract void selectNode(int index);

  public abstract void insertRecord(int index, PageItem pageItem);

  public abstract void setNodeLabel(int index, String label);

  public abstract void addNodeLabel(int index, String label);

  public abstract void insertNode(int index, Item item, int position);

  public abstract void reset();
}
