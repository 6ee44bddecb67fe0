/*
 * Splits a comma-separated byte range into Entry items and joins them back with commas, each item
 * writing itself through writeToSink. Every parsed Entry gets the shared data array, its own start
 * and end, and this list.
 */
package org.w3c.config.nodes;

import java.util.Vector;

public class ItemList extends AbstractTextBuffer{
  Entry[] items;

  protected void build(){
    Vector vector = new Vector(4);
    ScanCursor ctx=new ScanCursor(offset,end);
    ctx.separator=',';
    ctx.enabled=false;
    while(true){
      if(ByteScanner.findItem(data,ctx)<0)break;
      vector.addElement(new Entry(this,data,ctx.start,ctx.end));
      ctx.reset();
    }
    items=new Entry[vector.size()];
    vector.copyInto(items);
  }

  protected void encode(){
    int idx;
    ByteBuilder ctx=new ByteBuilder();
    // Null items, as from ItemList(null), encode to an empty byte range.
    if(items==null){
      this.data=new byte[0];
      this.offset=0;
      this.end=0;
      return;
    }
    for(idx=0;idx<items.length;++idx){
      if(idx>0)ctx.append(',');
      items[idx].writeToSink(ctx);
    }
    this.data=ctx.toByteArray();
    this.offset=0;
    this.end=this.data.length;
  }

  public Object duplicate(){
    prepare();
    return items;
  }

  public void addItem(Entry item){
    Entry[] arr;
    prepare();
    clearData();
    if(this.items==null){
      this.items=new Entry[1];
      this.items[0]=item;
      return;
    }
    // Each add copies the array into one a single slot longer, so n adds copy about n*n/2
    // references in total.
    arr=new Entry[this.items.length + 1];
    System.arraycopy(this.items,0,arr,0,this.items.length);
    arr[this.items.length]=item;
    this.items=arr;
  }

  ItemList(Entry[] items){
    super.prepared=true;
    this.items=items;
  }

  ItemList(){
    this.prepared=false;
  }
}
