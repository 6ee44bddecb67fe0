/*
 * Panel of named TagButtons in a left-aligned flow, indexed by name in a sorted map. A tag can be
 * active, meaning animating and counted in activeCount, and it can be selected. Selection is held
 * both on the button itself and, separately, in the selectedNames list fed by setSelected. Buttons
 * take their borders and fonts from the getters here, and mouse actions pass through this panel,
 * which remembers the name before handing the event to an outside listener. Calls naming an
 * unknown tag are mostly ignored because the resulting exceptions are caught.
 */
package app.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.log.ErrorLogger;

public class TagPanel extends JPanel implements MouseActionHandler,ThemeProvider, EntryStore
{

    FlowLayout layout = new FlowLayout();
    /**
     * Names recorded by setSelected, in insertion order and without duplicates; this list is
     * independent of the buttons' own selection.
     */
    Vector selectedNames = new Vector();
    Border pressedBorder = null;
    Border raisedBorder = null;
    Border redPressedBorder = null;
    Border redRaisedBorder=null;
    Border blueLoweredBorder=null;
    Border blueRaisedBorder=null;
    Border plainBorder=null;
    Font plainFont = null;
    Font italicFont=null;
    Color borderColor = new Color(165,196,183);
    Color redColor=Color.red;
    MouseActionHandler listener = null;
    /**
     * Maps each tag name to its TagButton in key order, so getActiveTags lists names sorted.
     */
    TreeMap items = new TreeMap();
    /**
     * Stored as passed to the constructor and returned unchanged by getItems.
     */
    Vector tags =null;
    
    ImageIcon icon = null;
    /**
     * Name from the most recent onMouseAction, empty until the first one.
     */
    String clickedName="";
    /**
     * Changed by each activate, deactivate and removeTag call rather than recomputed from the
     * buttons, so activating one name twice counts it twice.
     */
    int activeCount=0;


    public TagPanel(Vector items,ImageIcon icon)
    {try
    {
      // If a step throws, the remaining steps are skipped and the error is only printed, so the
      // icon, tags or borders may stay null.
      initLayout();
      this.tags = items;
      this.icon = icon;
      initBorders();
    }
    catch (Exception e) {e.printStackTrace(); }
    }

  void initLayout() throws Exception
  {
    layout.setAlignment(FlowLayout.LEFT);
    layout.setHgap(3);
    layout.setVgap(0);
    this.setLayout(layout);
  }


    public void setListener(MouseActionHandler listener)
    {
        this.listener = listener;
    }

    public synchronized void deactivateAll(Vector names)
    {
        for(int i=0; i< names.size(); i++)
            deactivate((String)names.elementAt(i));
    }

    public synchronized void activateAll(Vector v)
    {
        for(int i=0; i<v.size(); i++)
            activate((String)v.elementAt(i));
    }


    public synchronized int getActiveCount()
    {
        return activeCount;
    }

    public synchronized Vector getActiveTags()
    {
        // Walks the buttons in name order and keeps the text of those that are active.
        Vector v = new Vector(4);

        Collection c = items.values();
        for(Iterator iter = c.iterator(); iter.hasNext();)
        {
            TagButton b = (TagButton)iter.next();
            if(b.isActive())
                v.add(b.getText());
        }

        return v;
    }

    public synchronized int getTagCount()
    {
      return items.size();
    }

    public synchronized void deactivate(String name)
    {
        // For an unknown name the cast value is null and the call throws; the catch then skips
        // both the stop and the decrement.
        try { ((TagButton)items.get(name)).stopAnimation(); activeCount--;} catch(Exception e) {};
    }

    public synchronized void selectAll(Vector names)
    {
        for(int i=0; i< names.size(); i++)
            select((String)names.elementAt(i));
    }

    public synchronized void select(String name)
    {
        // Changes only the button's selection and leaves selectedNames alone.
        try { ((TagButton)items.get(name)).updateSelection(true); } catch(Exception e) {};
    }


    public synchronized void deselectAll(Vector v)
    {
        for(int i=0; i<v.size(); i++)
            deselect((String)v.elementAt(i));
    }


    public synchronized void deselect(String name)
    {
        try { ((TagButton)items.get(name)).updateSelection(false); } catch(Exception e) {};
    }

    public synchronized boolean isSelected(String name)
    {
        // Answered from selectedNames alone, not from the button's own selection, which
        // isTagSelected reports.
        boolean ret = selectedNames.contains(name);

        if(ret && isActive(name))
            return true;
        return ret;
    }

    //returns the name of the first selection present in the active tags,
    //if any, else returns null

    public synchronized String getFirstActiveName()
    {
      try
      {
        for(int i=0; i< selectedNames.size(); i++)
        {
          String name = (String)selectedNames.elementAt(i);
          if(isActive(name))
          return name;
        }
      }
      catch(Exception e)
      {
        ErrorLogger.log(e);
      }
      return null;

    }

    public synchronized Vector getActiveNames()
    {
      Vector vec = new Vector();
      try
      {
        // Always returns a vector, empty when nothing matches; after an error is logged, the names
        // gathered so far are returned.
        if(selectedNames ==null)
           return vec;

        for(int i=0; i< selectedNames.size(); i++)
        {
          String name = (String)selectedNames.elementAt(i);
          if(isActive(name))
            vec.add(name);
        }
      }
      catch(Exception e)
      {
        ErrorLogger.log(e);
      }
      return vec;
    }

    public synchronized void setSelected(String entry,boolean sel)
    {

        // Adding an existing name or removing an absent one leaves the list unchanged, so
        // setSelected("a",true) twice keeps a single "a".
        boolean contains = selectedNames.contains(entry);

        if(sel)
        {
            if(!contains)
                selectedNames.add(entry);
        }
        else
        {
            if(contains)
                selectedNames.remove(entry);
        }
    }

    public synchronized boolean isTagSelected(String name)
    {
        // Unknown names give false through the caught exception.
        try { return ((TagButton)items.get(name)).isSelected(); } catch(Exception e){return false;}
    }

    public synchronized void setHighlighted(String name,boolean b)
    {
        try { ((TagButton)items.get(name)).setHighlighted(b); } catch(Exception e) {};
    }


    public synchronized void activate(String name)
    {
        try
        {
          // A missing tag is created first and then started; on an empty panel, activate("x") adds
          // the button, stops and restarts its animation, and leaves activeCount at 1.
          TagButton m = (TagButton)items.get(name);
          if(m == null)
          {
             addTag(name);
             m = (TagButton)items.get(name);
          }
          m.startAnimation();
          activeCount++;
        }
        catch(Exception e) {};
    }

    public synchronized void addTag(String name)
    {
        if(items.containsKey(name))
            return;
        TagButton button = new TagButton(this,name);
        button.setActionListener(this);
        // New tags start inactive, so only activate raises activeCount.
        button.stopAnimation();

        items.put(name,button);
        // Components are added in creation order while items is sorted, so getTagAt and
        // getActiveTags can visit tags in different orders.
        add(button,null);
    }


    // true only if there is at least one item and every item is selected
    public synchronized boolean isAllSelected()
    {
        boolean allSelected = false;
        Collection c = items.values();
        for(Iterator iter = c.iterator(); iter.hasNext();)
        {
            TagButton b = (TagButton)iter.next();
            if(!b.isSelected())
                return false;
            allSelected = true;
        }
        return allSelected;
    }

    public synchronized void removeTag(String name)
    {
        if(!items.containsKey(name))
            return;
        TagButton button = (TagButton)items.get(name);
        // The name stays in selectedNames; only the map, the panel and the active count are
        // updated before the button is released.
        items.remove(name);
        remove(button);
        if(button.isActive())
          activeCount--;
        button.release();
    }

    public synchronized boolean isActive(String name)
    {
        if(items.containsKey(name))
        {
          TagButton b = (TagButton)items.get(name);
          if(b == null)
            return false;
            return b.isActive();
        }
        return false;
    }

    public void onMouseAction(String name, MouseEvent event)
    {
        // Recorded before the listener check, so getSelectedName works even when no listener is
        // set.
        clickedName = name;
        if(listener == null)
          return;
        listener.onMouseAction(name,event);
    }

    public String getSelectedName()
    {
        return clickedName;
    }

    //returns the tag-name, whose coordinates are within the
    //passed x-y co-ordinates.
    public String getTagAt(int x,int y)
    {
       // Scans children in panel order and skips anything that is not a TagButton; the point is in
       // this panel's coordinates, and a miss returns an empty string, not null.
       int count = this.getComponentCount();
       for(int i=0; i< count; i++)
       {
          Component c = this.getComponent(i);
          if(c instanceof TagButton)
          {
            TagButton b=(TagButton)c;
            if(b.getBounds().contains(x,y))
              return b.getText();
          }
       }
       return "";
    }


    public  Vector getItems()
    {
      return tags;
    }


    public ImageIcon getIcon()
    {
      return icon;
    }

    /**
     * The getters hand out the fields under different names; for example, getNormalBorder gives
     * pressedBorder and getDisabledBorder gives redRaisedBorder.
     */
    public Border getNormalBorder() {return pressedBorder;}
    public Border getHoverBorder() {return raisedBorder;}

    public Border getPressedBorder(){return redPressedBorder;}
    public Border getDisabledBorder()
    {
      return redRaisedBorder;
    }

    public Border getFocusBorder()
    {
      return blueLoweredBorder;
    }

    public Border getSelectedBorder()
    {
      return blueRaisedBorder;
    }

    public Border getPanelBorder() {return plainBorder;}

    public Font getPlainFont(){return plainFont;}

    public Font getTextFont(){return italicFont;}


    /**
     * Each compound border pairs a bevel, using the same highlight and shadow colours, with a
     * 1-pixel line: pressedBorder is raised with borderColor, raisedBorder raised with red,
     * redPressedBorder lowered with borderColor, redRaisedBorder lowered with red,
     * blueLoweredBorder raised with blue, and blueRaisedBorder lowered with blue; plainBorder is
     * the lowered bevel alone.
     */
    private void initBorders()
    {
         Border compound1 = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.white, new Color(148,145,140), new Color(103,101,98));
         Border compound2 = BorderFactory.createLineBorder(borderColor,1);
         pressedBorder = BorderFactory.createCompoundBorder(compound1,compound2);

         compound1 = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.white, new Color(148,145,140), new Color(103,101,98));
         compound2 = BorderFactory.createLineBorder(redColor,1);
         raisedBorder = BorderFactory.createCompoundBorder(compound1, compound2);


         compound1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(148,145,140), new Color(103,101,98));
         compound2 = BorderFactory.createLineBorder(borderColor,1);
         redPressedBorder = BorderFactory.createCompoundBorder(compound1,compound2);

         compound1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(148,145,140), new Color(103,101,98));
         compound2 = BorderFactory.createLineBorder(redColor,1);
         redRaisedBorder = BorderFactory.createCompoundBorder(compound1, compound2);

         compound1 = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.white, new Color(148,145,140), new Color(103,101,98));
         compound2 = BorderFactory.createLineBorder(Color.blue,1);
         blueLoweredBorder =BorderFactory.createCompoundBorder(compound1, compound2);




          compound1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(148,145,140), new Color(103,101,98));
          compound2 = BorderFactory.createLineBorder(Color.blue,1);
          blueRaisedBorder =BorderFactory.createCompoundBorder(compound1, compound2);

         plainBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(148,145,140), new Color(103,101,98));

         // Both fonts use the decoded family name at 12 points; fontName is already set because
         // the static block runs at class load, before any instance exists.
         plainFont = new Font(fontName,Font.PLAIN,12);
         italicFont = new Font(fontName,Font.ITALIC,12)    ;

    }

    private static String fontName;

    // the font family name is stored xor-encoded
    static
    {
        // Decodes the family name by xoring each character with a five-value cycle picked by
        // position, then interns it.
        char[] chars = "".toCharArray();
        for(int i=0; i<chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
              case 0: key = 104; break;
              case 1: key = 89; break;
              case 2: key = 102; break;
              case 3: key = 107; break;
              default: key = 111; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        fontName = new String(chars).intern();
    }

}
