/*
 * Scroll pane that carries a PageItem beside its view; after clearModel, getModel returns null.
 */
package app.ui.widgets;

import java.awt.Component;

import javax.swing.JScrollPane;

import app.model2.PageItem;

public class ListScrollPane extends JScrollPane
{
  private PageItem model=null;

  public ListScrollPane(Component c,PageItem model)
  {
    super(c);
    this.model = model;
  }

  public PageItem getModel()
  {
    return model;
  }

  public void clearModel()
  {
    model = null;
  }
}
