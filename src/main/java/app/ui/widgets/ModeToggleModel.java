/*
 * Selection model that records selected or normal as the button's action state each time selection
 * is set, then stores the flag; with no action, only the flag changes.
 */
package app.ui.widgets;

import javax.swing.JToggleButton;

import app.ui.ActionKeys;

public class ModeToggleModel extends JToggleButton.ToggleButtonModel
{

  private final ModeToggleButton button;


  public ModeToggleModel(ModeToggleButton button)
  {
    this.button = button;
  }

  public void setSelected(boolean b)
  {

    // The action must be an ActionKeys or null, or the cast throws.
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
