/*
 * Abstract serializable base for records holding a StampedId identifier, a count, an active flag,
 * a note and a title. Each new record gets a fresh StampedId, whose id is drawn from the shared
 * random source in AppContext. The identifier value is read and written through that StampedId
 * rather than by replacing it.
 */
package app.log;

import java.io.Serializable;

/**
 * Description of a basic record.<br>
 * A basic record holds an identifier of the entity and its description.
 */
public abstract class BaseRecord implements Serializable
{
    public static int DEFAULT_SIZE = 33;
    
    /**
     * Holds the entity identifier.
     */
    protected StampedId identifier = new StampedId();
    protected int count = 0;
    private boolean active = false;
    
    private String note = "";
    private String title = "";
    
    /**
     * Nulls the identifier, note and title. Afterwards getIdentifierValue and setIdentifierValue
     * dereference a null identifier and throw NullPointerException, while getNote and getTitle
     * return null.
     */
    public void clear(){identifier = null; note = null; title = null;}
    public void setTitle(String t){this.title = t;}
    
    public String getTitle(){return title;}
    public int getCount() { return count;}
        
    public void setCount(int count){this.count = count;}

    public int getIdentifierValue() { return identifier.getId(); }
    public void setIdentifierValue(int identifier){this.identifier.setId(identifier);}                
    
    public boolean isActive()           {          return active;   }
    public void setActive(boolean yes)  {this.active = yes;}
    
    public void setNote(String n){note = n;}
    public String getNote(){return note;}
}
