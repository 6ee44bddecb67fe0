/*
 * A Swing tree whose root holds TreeItemNode children, each wrapping an AbstractItem, with
 * optional case-insensitive name ordering. Inserts pick a position with findInsertIndex or
 * findFolderInsertIndex and then go through the DefaultTreeModel, so the view is notified. Lookups
 * by id or name scan only the root's direct children, except findNode, which can descend into
 * non-file children. Removals go through the model and can call release() on each node.
 * selectedNode, previousNode and leadPath are shared selection state: valueChanged,
 * setSelectionPath and processMouseEvent write it, and removeItemAt and resetTree clear it.
 */
package app.ui.widgets;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import app.log.ErrorLogger;

public class ItemTree extends JTree implements TreeSelectionListener 
{
   /**
    * Last mouse position seen by processMouseEvent, in tree coordinates, returned by getMouseX and
    * getMouseY.
    */
   private int mouseX = 0;
   private int mouseY = 0;
   private JFrame frame = null;

   private MouseHandler popupListener = null;
   private int anchorX = 0;
   private int anchorY = 0;

   private DefaultTreeModel model;

   /**
    * Lead path of the latest selection event; removeItemAt and resetTree set it to null.
    */
   private TreePath leadPath = null;

   /**
    * Node that was selected before the current selectedNode; valueChanged and setSelectionPath
    * shift selectedNode into it.
    */
   private TreeItemNode previousNode = null;
   private TreeItemNode selectedNode = null;
   /**
    * Parent for every insert, lookup and count; it stays null when the no-arg constructor is used.
    */
   private TreeItemNode rootNode = null;
  
   /**
    * Chooses the ordering rule in both insert-index searches: true for ascending names, false for
    * the reverse rule.
    */
   private boolean sorted = true;
   /**
    * When both this flag and the sort argument are true, inserts use findFolderInsertIndex, which
    * keeps non-file items ahead of file items.
    */
   private boolean flat = false;
   /**
    * Two values filled by the second static block; the constructor uses them as a client property
    * key and value.
    */
   private static String[] strings;
   static public String key;
   static int seed;

   /**
    * Runs once at class load and fills key by transforming the characters of a source string in
    * place.
    */
   static
   {
      // decode the string with a five-value xor key
      String s1 = "";
      char[] carray1 = s1.toCharArray();
      int len1 = carray1.length;
      int len2 = len1;
      char[] carray2 = carray1;
      int idx = 0;
      int n = 0;
      int xor = 0; // start loop
      // The flag starts at 0 only for a one-character string, so its single character is processed
      // at once; longer or empty strings start at 1 and go through the bounds check first.
      if (len1 <= 1) xor = 0;
      else xor = 1;
      if (len1 == 0) xor = 1;
      loop:
      do
      {
         if (xor == 0)
         {
            carray2 = carray1;
            idx = n;
         }
         else
         {
            // Ends the loop once n reaches the length, so each character is processed exactly
            // once; an empty array exits here on the first pass.
            if (len2 <= n) break loop;
            xor = 0;
            continue loop;
         }
         do
         {
            char c1 = carray2 [idx];
            int xormask = 0;
            
            // The mask cycles through five values by position, so position 7 gets 7 % 5 = 2 and
            // mask 26.
            switch (n % 5)
            {
               case 0: xormask = 99; break;
               case 1: xormask = 30; break;
               case 2: xormask = 26; break;
               case 3: xormask = 87; break;
               case 4: xormask = 72; break;
            }
            
            carray2[idx] = (char) (c1 ^ xormask);
            
            // increment
            n = n + 1;
            idx = n;
         }
         while (len2 == 0);
         // Setting the flag back to 1 sends the next pass through the bounds check before another
         // character is processed.
         xor = 1;
      }
      while (true);
      // The array was changed in place, so the new String is built from the transformed
      // characters.
      key = new String(carray1).intern();
   }
   /**
    * Applies the same per-character masking to two source strings and stores the results in
    * strings, in order.
    */
   static
   {
      // decode both strings with a five-value xor key
      String s1 = "";
      String s2 = "";
      
      char[] carray1 = s1.toCharArray();
      int len1 = carray1.length;
      int len2 = len1;
      char[] carray2 = carray1;
      int idx = 0;
      int n = 0;
      int xor = 0; // start loop
      if (len1 <= 1) xor = 0;
      else xor = 1;
      if (len1 == 0) xor = 1;
      loop:
      do
      {
         if (xor == 0)
         {
            carray2 = carray1;
            idx = n;
         }
         else
         {
            if (len2 <= n) break loop;
            xor = 0;
            continue loop;
         }
         do
         {
            char c1 = carray2 [idx];
            int xormask = 0;
            
            switch (n % 5)
            {
               case 0: xormask = 99; break;
               case 1: xormask = 30; break;
               case 2: xormask = 26; break;
               case 3: xormask = 87; break;
               case 4: xormask = 72; break;
            }
            
            carray2[idx] = (char) (c1 ^ xormask);
            
            // increment
            n = n + 1;
            idx = n;
         }
         while (len2 == 0);
         xor = 1;
      }
      while (true);
      String s3 = new String(carray1).intern();
      
      // Second string, handled the same way with its own counters, so its mask cycle starts again
      // at position 0.
      char[] carray3 = s2.toCharArray();
      int len3 = carray3.length;
      int len4 = len3;
      char[] carray4 = carray3;
      int idx2 = 0;
      int n2 = 0;
      int xor2 = 0; // start loop
      if (len3 <= 1) xor2 = 0;
      else xor2 = 1;
      if (len3 == 0) xor2 = 1;
      loop2:
      do
      {
         if (xor2 == 0)
         {
            carray4 = carray3;
            idx2 = n2;
         }
         else
         {
            if (len4 <= n2) break loop2;
            xor2 = 0;
            continue loop2;
         }
         do
         {
            char c2 = carray4 [idx2];
            int xormask = 0;
            
            switch (n2 % 5)
            {
               case 0: xormask = 99; break;
               case 1: xormask = 30; break;
               case 2: xormask = 26; break;
               case 3: xormask = 87; break;
               case 4: xormask = 72; break;
            }
            
            carray4[idx2] = (char) (c2 ^ xormask);
            
            // increment
            n2 = n2 + 1;
            idx2 = n2;
         }
         while (len4 == 0);
         xor2 = 1;
      }
      while (true);
      String s4 = new String(carray3).intern();
      strings = new String[2];
      strings[0] = s3;
      strings[1] = s4;
      
      seed = 0;
      key = key;
   }
   /**
    * Leaves rootNode null and registers no selection listener, so root-based methods such as
    * countRootChildren and insertItem fail until a root exists.
    */
   public ItemTree() 
   {
      model = (DefaultTreeModel) getModel();
   }
   /**
    * The superclass builds a DefaultTreeModel around the given root; the cast on the model relies
    * on this.
    */
   public ItemTree(TreeItemNode rootNode_) 
   {
      super(rootNode_);
      rootNode = rootNode_;
      // Registering this object makes valueChanged keep selectedNode and previousNode in step with
      // the tree's selection model.
      addTreeSelectionListener(this);
      model = (DefaultTreeModel) getModel();
      model.setRoot(rootNode);      
      
      putClientProperty(strings[0], strings[1]);
   }
   public void setPopupListener(MouseHandler listener_)
   {
      popupListener = listener_;
   }
   public void clearPopupListener()
   {
      popupListener = null;
   }
   public void setFrame(JFrame frame_)
   {
      frame = frame_;
   }
   public void setSorted(boolean b)
   {
      sorted = b;
   }
   public boolean isSorted()
   {
      return sorted;
   }
   public void setFlat(boolean f)
   {
      flat = f;
   }
   public boolean isFlat()
   {
      return flat;
   }
   public TreeItemNode getSelectedNode()
   {
      return selectedNode;
   }
   public TreeItemNode getRootNode()
   {
      return rootNode;
   }
   /**
    * The superclass call can fire valueChanged; after it, previousNode takes whatever selectedNode
    * holds, and selectedNode is read back from the selection model, which gives null when nothing
    * is selected.
    */
   public void setSelectionPath(TreePath path)
   {
      // do the swap
      super.setSelectionPath(path);
      previousNode = selectedNode;
      Object objNode = getLastSelectedPathComponent();
      selectedNode = (TreeItemNode) objNode;
   }
   public int getMouseX()
   {
      return mouseX;
   }
   public int getMouseY()
   {
      return mouseY;
   }
   /**
    * Throws NullPointerException when rootNode is null.
    */
   public final int countRootChildren()
   {
      return rootNode.getChildCount();
   }
   /**
    * A null lead path means the selection was cleared; the old node is still kept as previousNode.
    */
   public void valueChanged(TreeSelectionEvent ev)
   {
      leadPath = ev.getNewLeadSelectionPath();
      if(leadPath == null)
      {
         previousNode = selectedNode;
         selectedNode = null;
         return;
      }
      previousNode = selectedNode;
      selectedNode = (TreeItemNode) leadPath.getLastPathComponent();
   }
   public TreeItemNode insertItem(AbstractItem item)
   {
      return insertItem(item, false);
   }  
   /**
    * Without sort the item is appended after the root's last child. Any exception, including a
    * null rootNode, is logged and gives null instead of a node.
    */
   public TreeItemNode insertItem(AbstractItem item, boolean sort)
   {
      try
      {
         boolean isfile = item.isFile();
         
         int insertPoint = countRootChildren();
         if(sort && (flat == true))
         {
            insertPoint = this.findFolderInsertIndex(isfile, item.getName(), rootNode);
         }
         else if(sort)
         {
            insertPoint = this.findInsertIndex(item.getName(), rootNode);
         }
         TreeItemNode childNode = new TreeItemNode(item);
         // Inserting through the model, not the node, fires the insert event the view needs to
         // show the new row.
         model.insertNodeInto(childNode, rootNode, insertPoint);

         return childNode;
      }
      catch(Exception ex)
      {
         ErrorLogger.log(ex);
         return null;
      }
   }
   /**
    * Compares lowercased names and returns the index where the new name belongs; with no match it
    * returns the child count, so the item is appended.
    */
   private int findInsertIndex(String newName, TreeItemNode root)
   {
      newName = newName.toLowerCase();
      int loc = 0;

      int size = root.getChildCount();

      
      // With children cherry, apple and new name banana, cherry is not less than banana but apple
      // is, so the result is 1 and descending order holds.
      if(sorted == false)
      {
         // unsorted trees take the reverse order
         loc = size;
         for(int c=0; c<size; c++)
         {
            TreeItemNode node = (TreeItemNode) root.getChildAt(c);
            String nodeName = node.getName().toLowerCase();
   
            int result = nodeName.compareTo(newName);
            
            if(result < 0)
            {
               loc = c;
               break;
            }
         }
      }
      else
      {
         // Sorted case: the first child whose name compares greater wins. With children apple,
         // cherry and new name Banana, apple is less, cherry is greater, so the result is 1. Equal
         // names are passed over, so a duplicate goes after the existing one.
         loc = size;
         for(int c=0; c<size; c++)
         {
            TreeItemNode node = (TreeItemNode) root.getChildAt(c);
            String nodeName = node.getName().toLowerCase();
   
            int result = nodeName.compareTo(newName);
            
            if(result < 0)
            {
            }
            else if(result > 0)
            {
               loc = c;
               break;
            }
         }
         
      }
      return loc;
   }
   
   /**
    * Like findInsertIndex, but only items of the same kind, file or non-file, are compared by
    * name. Non-file items are placed ahead of all file items.
    */
   private int findFolderInsertIndex(boolean a_file, String newName, TreeItemNode root)
   {
      newName = newName.toLowerCase();
      int loc = 0;

      int size = root.getChildCount();

      
      if(sorted == false)
      {
         // unsorted trees take the reverse order
         loc = size;
         
         for(int c=0; c<size; c++)
         {
            TreeItemNode node = (TreeItemNode) root.getChildAt(c);
            AbstractItem obj = (AbstractItem) node.getUserObject();
            
            // Items of the same kind as the new item are compared by name using the descending
            // rule.
            if(a_file && obj.isFile() ||
               (!a_file && !obj.isFile())
               )
            {            
               String nodeName = node.getName().toLowerCase();
               int result = nodeName.compareTo(newName);
               
               if(result < 0)
               {
                  loc = c;
                  break;
               }
            }
            else if(a_file)
            {
               continue;
            }
            else if(!a_file && obj.isFile())
            {
               loc = c;
               break;
            }
         }
      }
      else
      {
         loc = size;
         
         for(int c=0; c<size; c++)
         {
            TreeItemNode node = (TreeItemNode) root.getChildAt(c);
            AbstractItem obj = (AbstractItem) node.getUserObject();
            
            // Same grouping as the branch above, but with ascending order inside each group.
            if(a_file && obj.isFile() ||
               (!a_file && !obj.isFile())
               )
            {            
               String nodeName = node.getName().toLowerCase();
               int result = nodeName.compareTo(newName);
               
               if(result < 0)
               {
               }
               else if(result > 0)
               {
                  loc = c;
                  break;
               }
            }
            else if(a_file)
            {
               continue;
            }
            else if(!a_file && obj.isFile())
            {
               loc = c;
               break;
            }
         }
         
      }
      return loc;
   }

   /**
    * Walks from the last index down so the remaining indices stay valid as children are removed;
    * each child's subtree is emptied before the child itself leaves the model.
    */
   public void clearChildren()
   {
      int size = rootNode.getChildCount();
      for(int c=size-1; c >= 0; c--)
      {
         TreeItemNode child = (TreeItemNode)rootNode.getChildAt(c);
         
         // recurse and remove
         removeSubtree(child);
         
         // null out extra pointers
         child.release();
                  
         model.removeNodeFromParent(child);
      }
   }   
   /**
    * Empties the root's subtree through the model and drops all node references. The model still
    * holds the old root as its root, and root-based methods that lack a null check fail until a
    * new root is set.
    */
   public void resetTree()
   {
      // recurse and remove
      removeSubtree(rootNode);
      
      // null out references to nodes we've selected before
      if(leadPath != null)
      {
         leadPath = null;
      }   
      if(previousNode != null)
      {
         previousNode = null;
      }   
      if(selectedNode != null)
      {
         selectedNode = null;
      }
      
      rootNode = null;
   }
   
   /**
    * Removes every descendant of node bottom-up, last child first, so indices stay valid; node
    * itself stays in the tree. A null node is ignored.
    */
   public void removeSubtree(TreeItemNode node)
   {
      if(node == null) return;
      int reserved = 0;
      if(node == rootNode)
      {
         reserved = 1;
      }
      int limit = node.getChildCount();

      for(int c=limit-1; c>=0; c--)
      {
         TreeItemNode child = (TreeItemNode)node.getChildAt(c);
         if(child.getChildCount() > 0)
         {
            removeSubtree(child);
         }
         TreeItemNode parent = (TreeItemNode) child.getParent();
         
         // null out extra pointers
         child.release();
         
         model.removeNodeFromParent(child);
         child = null;
         parent = null;
      }
   }
   
   /**
    * Returns null both when there is no root and when the root has no children.
    */
   public TreeItemNode getFirstChild()
   {
      if(rootNode == null) return null;
      
      int count = rootNode.getChildCount();
      if(count <= 0) return null;
      TreeItemNode child = (TreeItemNode) rootNode.getChildAt(0);
      return child;
   }
   public TreeItemNode findByName(String name)
   {
      return findNode(rootNode, name, false);
   }
   /**
    * Collects the display names of the root's direct children in order; gives an empty Vector when
    * there is no root or no child.
    */
   public Vector getChildNames()
   {
      Vector v = new Vector();
      if(rootNode == null) return v;
      int count = rootNode.getChildCount();
      if(count <= 0) return v;
      for(int c=0; c<rootNode.getChildCount(); c++)
      {
         TreeItemNode child = (TreeItemNode) rootNode.getChildAt(c);
         v.add(child.getName());
      }    
      return v;
   } 
   public TreeItemNode findFolderByName(String name)
   {
      TreeItemNode found = findNode(rootNode, name, true);
   
      return found;
   }   
   /**
    * Finds the folder anywhere under the root, then searches that folder's subtree for the name;
    * null if either step finds nothing.
    */
   public TreeItemNode findByPath(String folder, String name)
   {
      TreeItemNode folderNode = findFolderByName(folder);
      if(folderNode == null) return null;
      TreeItemNode fileNode = findNode(folderNode, name, true);
      return fileNode;
   }
   /**
    * Exact, case-sensitive name match, depth first. With onlyfolders false only direct children of
    * root are checked. With it true, search descends into every non-file child, and a match may be
    * a file or a folder.
    */
   private TreeItemNode findNode(TreeItemNode root, String wantedName, boolean onlyfolders)
   {
      TreeItemNode found = null;
      int size = root.getChildCount();
      for(int c=0; c<size; c++)
      {
         // Stops the loop once a recursive call has found a match, so the first match in child
         // order wins.
         if(found != null)
         {
            break;
         }
         TreeItemNode node = (TreeItemNode) root.getChildAt(c);
         AbstractItem childNodeItem = (AbstractItem) node.getUserObject();
         
         if(childNodeItem.getName().equals(wantedName))
         {
            found = node;
            break;
         }
         else if(onlyfolders && !childNodeItem.isFile())
         {
            // A failed search below leaves found null, so the scan continues with the next
            // sibling.
            found = findNode(node, wantedName, true);
         }
      }
      return found;
   }   
   
   public TreeItemNode addNode(AbstractItem item)
   {
      return addNode(rootNode, item);
   }
   public TreeItemNode getNodeAt(int index)
   {
      return (TreeItemNode) rootNode.getChildAt(index);
   }
   /**
    * Appends to the given parent unless sorting is asked for.
    */
   public TreeItemNode addNode(TreeItemNode root, AbstractItem item)
   {
      return addNode(root, item, false);
   }
   /**
    * Uses the same position rules as insertItem but under any parent; exceptions are logged and
    * give null.
    */
   public TreeItemNode addNode(TreeItemNode root, AbstractItem item, boolean sort)
   {
      try
      {
         int loc = root.getChildCount();
         if(sort && (flat == true))
         {
            if(sort)
            {
            
               boolean a_file = item.isFile();
               loc = this.findFolderInsertIndex(a_file, item.getName(), root);
            }
         }
         else if(sort)
         {
            loc = this.findInsertIndex(item.getName(), root);
         }
         
         
         TreeItemNode childNode = new TreeItemNode(item);
         model.insertNodeInto(childNode, root, loc);
         return childNode;
      }
      catch(Exception ex)
      {
         ErrorLogger.log(ex);
         return null;
      }
   }
   /**
    * Tells model listeners that the node's display changed so its row is repainted; the tree
    * structure is untouched.
    */
   public void refreshNode(TreeNode node)
   {
      model.nodeChanged(node);
   }
   /**
    * The argument is matched against item ids, not row positions.
    */
   public void refreshNodeAt(int which)
   {
      TreeItemNode node = getNodeById(which);
      if(node != null)
      {
         refreshNode(node);
      }
   }   
   public void refreshNamedNode(String named)
   {
      TreeItemNode node = getNodeByName(named);
      if(node != null)
      {
         refreshNode(node);
      }
   }   
   /**
    * Notifies listeners that everything below the root may have changed, so the view reloads the
    * whole tree.
    */
   public void refreshStructure()
   {
      model.nodeStructureChanged(getRootNode());
   }
   /**
    * index is an item id looked up among the root's direct children, unlike getNodeAt, which uses
    * position.
    */
   public AbstractItem getItemAt(int index)
   {
      DefaultMutableTreeNode node = getNodeById(index);
      
      if(node == null) return null;
      
      return (AbstractItem) node.getUserObject();
   }
   
   public AbstractItem getItemNamed(String name)
   {
      DefaultMutableTreeNode node = getNodeByName(name);
      
      if(node == null) return null;
      
      return (AbstractItem) node.getUserObject();
   }
   /**
    * Scans only the root's direct children and returns the first whose item id equals index. A
    * child of the wrong type is logged and ends the search with null.
    */
   public TreeItemNode getNodeById(int index)
   {
      TreeItemNode childNode = null;
      try
      {
         int numChildren = model.getChildCount(rootNode);
         for(int c=0; c<numChildren; c++)
         {
            childNode = (TreeItemNode) model.getChild(rootNode, c);
            AbstractItem item = (AbstractItem) childNode.getUserObject();
            if(item.getId() == index) return childNode;
         }
      }
      catch(ClassCastException cce)
      {
         ErrorLogger.log(cce);
      }   
          
      return null;
   }
   /**
    * Same scan as getNodeById but by exact name; a type mismatch ends the search silently with
    * null.
    */
   public TreeItemNode getNodeByName(String named)
   {
      TreeItemNode childNode = null;
      try
      {
         int numChildren = model.getChildCount(rootNode);
         for(int c=0; c<numChildren; c++)
         {
            childNode = (TreeItemNode) model.getChild(rootNode, c);
            AbstractItem item = (AbstractItem) childNode.getUserObject();
            if(item.getName().equals(named))
            {
               return childNode;
            }
         }
      }
      catch(ClassCastException cce) 
      {  }
            
      return null;
   } 
   /**
    * Two-level lookup: a direct child of the root named under, then its direct child named named.
    */
   public TreeItemNode findNodeUnder(String under, String named)
   {
      TreeItemNode childNode = null;
      try
      {
         TreeItemNode underNode = getNodeByName(under);
         if(underNode == null) return null;
         
         int numChildren = model.getChildCount(underNode);
         for(int c=0; c<numChildren; c++)
         {
            childNode = (TreeItemNode) model.getChild(underNode, c);
            AbstractItem item = (AbstractItem) childNode.getUserObject();
            if(item.getName().equals(named))
            {
               return childNode;
            }
         }
      }
      catch(ClassCastException cce) 
      {  }
   
      return null;
   }   
   public String removeItemAt(int index)
   {
      return removeItemAt(index, true);
   }
   /**
    * Looks the node up by id among the root's direct children. Its name is read before removal,
    * because release() may run next. An unknown id or any other failure gives an empty string.
    */
   public String removeItemAt(int index, boolean b)
   {
      try
      {
         TreeItemNode node = getNodeById(index);
         TreeItemNode parent = (TreeItemNode)node.getParent();
         AbstractItem item = (AbstractItem) node.getUserObject();
         String name = item.getName();
         
         // Removing through the model takes the whole subtree out of the tree at once and notifies
         // the view.
         model.removeNodeFromParent(node);
         
         if(b == true)
         {
            node.release();
         }
         
         // check for selection-related objects being assigned to the node object
         if(selectedNode == node)
         {
            selectedNode = null;
            leadPath = null;
         }
   
         if(previousNode == node)
         {
            previousNode = null;
         }
         
         return name;
      }
      catch(Exception ex)
      {
         return "";
      }
   }
   public void removeNode(TreeItemNode node)
   {
      removeNode(node, true);
   }
   /**
    * Empties the subtree bottom-up, then detaches the node itself, calling release() on each node
    * when b is true. Unlike removeItemAt, it leaves selectedNode and previousNode as they are.
    * Failures are logged.
    */
   public void removeNode(TreeItemNode node, boolean b)
   {
      try
      {
         removeChildren(node, b);
         this.model.removeNodeFromParent(node);
   
         if(b == true)
         {
            node.release();
         }
      }
      catch(Exception ex)
      {
         ErrorLogger.log(ex);
      }         
   }
   /**
    * Recurses before removing each non-leaf child, so release() runs on the deepest nodes first.
    * Reverse order keeps indices valid, and any exception is swallowed.
    */
   private void removeChildren(TreeItemNode node, boolean b)
   {
      try
      {
         int childCount = node.getChildCount();
         
         for(int c=childCount-1; c>=0; c--)
         {
            TreeItemNode childNode = (TreeItemNode)node.getChildAt(c);
            
            if (childNode.isLeaf())
            {
               this.model.removeNodeFromParent(childNode);
               if(b == true)
               {
                  childNode.release();
               }
            } 
            else 
            {
               // delete children
               removeChildren(childNode, b);
   
               this.model.removeNodeFromParent(childNode);
               if(b == true)
               {
                  childNode.release();
               }
            }
         }
      }
      catch(Exception ex)
      { }
   }
   /**
    * Runs before the default mouse handling, so the popup handler sees the updated selectedNode
    * first.
    */
   public void processMouseEvent(MouseEvent ev) 
   {
      mouseX = ev.getX();
      mouseY = ev.getY();
           
      // this event handler influences row selection
      int row = getClosestRowForLocation(ev.getX(), ev.getY());
      int type = ev.getID();
      if(row >= 0 && type != MouseEvent.MOUSE_EXITED && type != MouseEvent.MOUSE_ENTERED)
      {
         Object objNode = getPathForRow(row).getLastPathComponent();
         
         if (objNode instanceof TreeItemNode) 
         {
            TreeItemNode node = (TreeItemNode) objNode;
            // Sets selectedNode directly, without changing the tree's selection model or
            // previousNode, so it can differ from the selection the tree shows.
            selectedNode = node;
            
            if(popupListener != null)
            {
               popupListener.handleMouse(this, ev, node);
            }
         }
      }
      
      // Passing the event on keeps the tree's own mouse handling, such as row selection and
      // expansion, working.
      super.processMouseEvent(ev);
   }   
}
