/*
 * Scroll pane that carries an OptionNode beside its view; after clearContent, getContent returns
 * null.
 */
package app.ui.widgets;

import java.awt.Component;

import javax.swing.JScrollPane;

import sf.ui.node.OptionNode;

public class TreeScrollPane extends JScrollPane
{
  private OptionNode content=null;

  public TreeScrollPane(Component c,OptionNode content)
  {
    super(c);
    this.content = content;
  }

  public OptionNode getContent()
  {
    return content;
  }

  public void clearContent()
  {
    content = null;
  }

}
