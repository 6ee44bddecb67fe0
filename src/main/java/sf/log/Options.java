/*
 * Plain serializable holder of thirteen public String fields with no behavior; each starts null
 * and is read and set directly.
 */
package sf.log;

import java.io.Serializable;

/**
 * The descriptive fields of a page record.
 */
public class Options implements Serializable
{
	public String type;
	public String source;
	public String target;
	public String status;
	public String name;
	public String value;
	public String author;
	public String title;
	public String subject;
	public String category;
	public String owner;
	public String note;
	public String text;
}
