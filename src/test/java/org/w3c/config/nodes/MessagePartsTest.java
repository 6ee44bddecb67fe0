/*
 * Tests the header list classes, which parse comma-separated items with an optional q quality
 * parameter and render them back as text. It also tests ChunkedOutputStream, which frames each
 * chunk with its size in uppercase hex and CRLF.
 */
package org.w3c.config.nodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import org.junit.Test;

public class MessagePartsTest {
  @Test
  public void listIsParsedIntoItemsAndWrittenBack() throws Exception {
    FieldList list = new FieldList();
    list.setText("a;q=0.5, b");
    Field[] items = (Field[]) list.getValue();
    assertEquals(2, items.length);
    assertEquals("a", items[0].getName());
    // An item without a q parameter gets quality 1.
    assertEquals(0.5, items[0].getQuality(), 0);
    assertEquals("b", items[1].getName());
    assertEquals(1, items[1].getQuality(), 0);

    ByteArrayOutputStream item = new ByteArrayOutputStream();
    items[1].writeTo(item);
    assertEquals("b", item.toString("ISO-8859-1"));

    items[0].setValue(0.25);
    // After a change, the list is rendered without spaces after commas; untouched parsed items
    // keep their bare form.
    assertEquals("a;q=0.25,b", list.getText());
    TagList again = new TagList();
    again.setText(list.getText());
    // Text rendered by a FieldList can be parsed by a TagList, and the changed quality survives.
    assertEquals(0.25, ((Tag[]) again.getValue())[0].getQuality(), 0);
  }

  @Test
  public void settingTheQualityOfAnUnreadItemKeepsItsName() throws Exception {
    TagList list = new TagList();
    list.setText("text/html;q=0.9, text/plain;q=0.5");
    ((Tag[]) list.getValue())[1].setValue(0.25);
    assertEquals("text/html;q=0.9,text/plain;q=0.25", list.getText());
  }

  @Test
  public void itemsGivenToOrAddedToAListAreKept() throws Exception {
    Field added = new Field();
    added.setName("c");
    assertEquals("c", added.getName());
    // The constructor keeps the given item instance instead of copying it.
    assertSame(added, ((Field[]) new FieldList(new Field[] {added}).getValue())[0]);

    FieldList list = new FieldList();
    list.setText("a, b");
    list.addItem(added);
    // An item created directly renders its quality as q=1.0, while the parsed a and b stay bare.
    assertEquals("a,b,c;q=1.0", list.getText());
  }

  @Test
  public void chunkedStreamWritesHexSizedChunks() throws Exception {
    ByteArrayOutputStream sink = new ByteArrayOutputStream();
    ChunkedOutputStream out = new ChunkedOutputStream(new DataOutputStream(sink));
    out.write("hello world".getBytes("ISO-8859-1"));
    out.flush();
    // 11 bytes give the hex size B, and the flush pushes the first chunk to the sink.
    assertEquals("B\r\nhello world\r\n", sink.toString("ISO-8859-1"));

    sink.reset();
    byte[] big = new byte[700];
    Arrays.fill(big, (byte) 'x');
    out.write(big);
    String written = sink.toString("ISO-8859-1");
    // The 700-byte write reaches the sink without a flush, as one chunk whose hex size 2BC equals
    // 700.
    assertEquals("2BC\r\n" + new String(big, "ISO-8859-1") + "\r\n", written);
  }
}
