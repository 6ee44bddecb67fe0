/*
 * Toggle button kept in step with an action state of normal, selected or disabled. Property
 * changes from the action set its enabled and selected flags, while its ModeToggleModel writes
 * user selection back to the action.
 */
package app.ui.widgets;

import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

import app.ui.ActionKeys;

public class ModeToggleButton extends JToggleButton
implements PropertyChangeListener
{
  private Border raisedBorder=new SoftBevelBorder(BevelBorder.RAISED);
  private Border loweredBorder=new SoftBevelBorder(BevelBorder.LOWERED);
  private Insets margin=new Insets(2,2,2,2);
  
  String mode;
  
  
  public ModeToggleButton()
  {
	  this(ActionKeys.STATE_NORMAL);
  }
  
  public ModeToggleButton(String aMode)
  {
    super();
    // Any string other than the three states leaves mode null, and a null argument throws at
    // equals.
    mode =null;
    
    if(aMode.equals(ActionKeys.STATE_NORMAL)||(aMode.equals(ActionKeys.STATE_DISABLED))||(aMode.equals(ActionKeys.STATE_SELECTED)))
    {
      mode =aMode;
    }
    setModel(new ModeToggleModel(this));
    setHorizontalAlignment(SwingConstants.CENTER);
    setBorder((mode == ActionKeys.STATE_SELECTED)?loweredBorder:raisedBorder);
    setMargin(margin);
    setRequestFocusEnabled(false);
    addItemListener(new BorderToggleListener(this));
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    ActionKeys ka=(ActionKeys)getAction();
    String newMode;
    String name= evt.getPropertyName();
    if(name.equals(ActionKeys.STATE_PROPERTY))
    {
      newMode = (String)evt.getNewValue();
      if(mode.equals(newMode))
        return;
      if(newMode.equals(ActionKeys.STATE_NORMAL))
      {
        setEnabled(true);
        // setSelected goes through ModeToggleModel, which also sets the action's state to normal.
        setSelected(false);
        mode = ActionKeys.STATE_NORMAL;
        return;
      }
      if(newMode.equals(ActionKeys.STATE_SELECTED))
      {
        // Selection is refused while disabled, so a disabled button must pass through normal
        // before it can be selected.
        if(mode.equals(ActionKeys.STATE_DISABLED))
          return;
        setSelected(true);
        mode = ActionKeys.STATE_SELECTED;
        return;
      }
      if(newMode.equals(ActionKeys.STATE_DISABLED))
      {
        // Disabling leaves the selected flag as it was.
        setEnabled(false);
        mode =ActionKeys.STATE_DISABLED;
        return;
      }
    }
  }

  /**
   * Gives same-package code read access to the private margin and lowered border.
   */
  static Insets marginOf(ModeToggleButton button)
  {
    return button.margin;
  }

  static Border loweredBorderOf(ModeToggleButton button)
  {
    return button.loweredBorder;
  }

}
