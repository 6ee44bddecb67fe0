/*
 * Parses one byte slice into a name and a numeric value, and writes them back as bytes. build
 * reads name and value from data, offset and end. The setters change them and call clearData,
 * which also clears the owning FieldList, so both lose their stored bytes.
 */
package org.w3c.config.nodes;

import com.example.parse.ParseException;

public class Field extends AbstractTextBuffer{
  FieldList parent;
  String name;
  double value=1;
  private static String errorText="".intern();

  // name runs up to ';', an optional value follows after '='
  protected void build() throws ParseException{
    ScanCursor ctx=new ScanCursor(offset,end);
    ctx.separator=';';
    ctx.enabled=false;
    if(ByteScanner.findItem(data,ctx)<0){
      fail(errorText);
    }
    // The hibyte-0 String constructor maps each byte to the char of the same value.
    name=new String(data,0,ctx.start,ctx.end-ctx.start);
    ctx.reset();
    ctx.separator='=';
    if(ByteScanner.findItem(data,ctx)<0){
      // With no '=' after the name, the value defaults to 1.
      value=1;
    }else{
      ctx.reset();
      value=ByteScanner.parseDouble(data,ctx);
    }
  }

  protected void encode(){
    ByteBuilder ctx=new ByteBuilder();
    ctx.appendString(name);
    // The ";q=" part is written even when the value is the default 1.
    ctx.appendString(";q=");
    ctx.append(this.value);
    this.data=ctx.toByteArray();
    this.offset=0;
    this.end=this.data.length;
  }

  public void setValue(double value){
    prepare();
    // An equal value keeps the current bytes.
    if(this.value!=value)clearData();
    this.value=value;
  }

  public void setName(String name){
    prepare();
    if(this.name!=null&&this.name.equals(name))return;
    clearData();
    this.name=name;
  }

  protected void clearData(){
    super.clearData();
    if(parent==null)return;
    parent.clearData();
  }

  Field(boolean prepared,String name,double value){
    this.prepared=prepared;
    setName(name);
    setValue(value);
  }

  Field(FieldList parent,byte[] data,int offset,int end){
    this.parent=parent;
    this.data=data;
    this.offset=offset;
    this.end=end;
    this.prepared=false;
  }

  public Field(){
    this.prepared=true;
  }

  public Object duplicate(){
    prepare();
    return this;
  }

  public double getQuality(){
    prepare();
    return value;
  }

  public String getName(){
    prepare();
    return name;
  }

}
