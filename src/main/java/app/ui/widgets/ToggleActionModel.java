/*
 * Applies the same write-back as ModeToggleModel to an ActionCheckBoxMenuItem: setting selection
 * first records selected or normal as the item's action state, when it has an action, then stores
 * the flag.
 */
package app.ui.widgets;

import javax.swing.JToggleButton;

import app.ui.ActionKeys;

public class ToggleActionModel extends JToggleButton.ToggleButtonModel
{

  private final ActionCheckBoxMenuItem button;


  public ToggleActionModel(ActionCheckBoxMenuItem button)
  {
    this.button = button;
  }

  public void setSelected(boolean b)
  {
    ActionKeys ka=(ActionKeys)button.getAction();
    if(ka!=null)
    {
      if(b)
      {
        ka.setState(ActionKeys.STATE_SELECTED);
      }
      else
      {
        ka.setState(ActionKeys.STATE_NORMAL);
      }
    }
    super.setSelected(b);

  }
}
