/*
 * Panel button hosting a small JButton bound to a ButtonAction. A ToolCommandRelay built around
 * this object listens on that action, onAction asks the host to finish, and release detaches the
 * relay.
 */
package app.ui.widgets;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import app.log.ErrorLogger;
import app.ui.ButtonAction;

public class ActionToolButton extends BaseActionButton
{
  ButtonAction action;
  ActionListener  listener;
  JButton button = new JButton();
  ExtendedCallback host;

  public ActionToolButton(ExtendedCallback host,String text,String shortDesc,String longDesc)
  {
    super(host,text,shortDesc,longDesc);
    this.host =host;
    // Setup failures are logged rather than thrown, which can leave a partly built button.
    try
    {
      initComponents();
    }
    catch(Exception e)
    {
      ErrorLogger.log(e);
    }
  }

  public ActionToolButton()
  {
    this(null,null,null,null);
  }

  private void initComponents() throws Exception
  {
      button.setPreferredSize(new Dimension(70,17));
      button.setMargin(new Insets(0,2,0,2));
      this.contentPanel.add(button,null);
      action = new ButtonAction();
      listener=new ToolCommandRelay(this);
      action.addListener(listener);
      button.setAction(action);

      // Must follow setAction, which copies the action's properties onto the button; otherwise an
      // icon supplied by the action would remain.
      button.setIcon(null);
  }

  public void release()
  {
    action.removeListener(listener);
    listener = null;
  }

  public void onAction(ActionEvent evt)
  {
    this.host.finish();
  }
}
