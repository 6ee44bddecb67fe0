/*
 * Toolbar that shows each added Action either as a standard JToolBar button, when the action has
 * an icon, or as a CustomActionButton with its text centred under the icon position.
 */
package app.ui.widgets;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class ActionToolBar extends JToolBar
{



  //keys looked up in each Action's values, stored xor-encoded
  private static String actionKeys[];
  /**
   * Rebuilds the three value keys at class load by xoring each character with a five-value cycle
   * picked by position: index 0 is read for the icon, 1 for the tooltip and 2 for the link name.
   */
  static
  {
    String[] encoded={"","",""};
    String[] strs=new String[3];
    for(int n=0;n<encoded.length;n++)
    {
      char[] chars=encoded[n].toCharArray();
      for(int i=0;i<chars.length;i++)
      {
        int key;
        switch(i%5){case 0:key=47;break;case 1:key=17;break;case 2:key=66;break;case 3:key=13;break;default:key=101;break;}
        chars[i]=(char)(chars[i]^key);
      }
      strs[n]=new String(chars).intern();
    }
    actionKeys=strs;
  }


protected JButton createActionComponent(Action action)
{
    String linkName=(String)action.getValue(actionKeys[2]);
    if(((Icon)action.getValue(actionKeys[0]))!=null)return super.createActionComponent(action);
    CustomActionButton b=new CustomActionButton(this,linkName);
    b.setHorizontalTextPosition(SwingConstants.CENTER);
    b.setVerticalTextPosition(SwingConstants.BOTTOM);
    // Enabled state and tooltip are copied once, when the button is created.
    b.setEnabled(action.isEnabled());
    b.setToolTipText((String)action.getValue(actionKeys[1]));
    return b;
}


/**
 * Lets same-package code reach the protected createActionChangeListener.
 */
static PropertyChangeListener buildChangeListener(ActionToolBar tool,JButton button){return tool.createActionChangeListener(button);}

}
