package org.w3c.config.nodes;

/** An item of an ItemList: a Tag whose changes clear the list's text. */
public class Entry extends Tag{
  ItemList parent;

  protected void clearData(){
    super.clearData();
    if(parent==null)return;
    parent.clearData();
  }

  Entry(ItemList parent,byte[] data,int offset,int end){
    super(null,data,offset,end);
    this.parent=parent;
  }

  public Entry(){
  }
}
