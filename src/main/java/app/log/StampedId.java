package app.log;

import java.io.Serializable;
import java.util.Date;

/**
 * Identifier class for any "identified" elements in the object model.
 * 
 * Each identifier holds a random id and a creation timestamp.
 */
public class StampedId implements Serializable
{
    /*
     * Object fields.
     */
    protected Integer id;
    protected long timestamp = System.currentTimeMillis();
    public static int createdCount;
    
    public StampedId() 
    {
        int next = AppContext.getInstance().random.nextInt();
        int id = (next > 0 ? next : -1 * next);
        if (id < 1000) id += 1000;
        this.id = new Integer(id);
    }

    protected StampedId(final StampedId objId)
    {
        super();
        this.id = objId.id;
    }
     
    public final void clearId(){ this.id = null;}
    
    public final StampedId copy() { return new StampedId(this);}
    /** Returns a java num obj identifier. */
    public final int getId()
    {
        return id.intValue();
    }
    
    /**
     * Returns the creation timestamp.
     * @return the timestamp in milliseconds.
     */
    public final long getTimestamp()
    {
        return this.timestamp;        
    }
    
    public final void setTimestamp(final long arg_timestamp)
    {
        this.timestamp = arg_timestamp;
    }

    /**
     * This method get the creation time and convert to Date
     * @return Date that identifies the creation time of the entity
     */ 
    public final Date getDate()
    {
    	return new Date(timestamp);
    }
    /**
     * Sets the java objs identifier.
     */
    public void setId(final int id)
    {
        this.id = new Integer(id);
    }

    /**
     * Parse an java num obj from an id string.
     */
    public void setIdFromText(final String idText)
    {
        // Text that is not a number sets id = 0
        try
        {
            this.id = new Integer(idText);
        }
        catch (NumberFormatException nfe)
        {
            this.id = new Integer(0);   
        }
    }

    public String idToString()
    {
        return this.id.toString();
    }

    public final Integer getIdObject()
    {
        return this.id;
    }
    /**
     * Parses the timestamp from its text form.
     * @param timestampText the timestamp text
     */
    
    public void setTimestampFromText(final String timestampText)
    {
        // Text that is not a number sets timestamp = 0
        try
        {
            this.timestamp = Long.parseLong(timestampText);
        }
        catch(NumberFormatException nfe)
        {
            this.timestamp = 0;
            
        }
    }
    
    public String timestampToString()
    {
        return Long.toString(this.timestamp);
    }

    public final Long getTimestampObject()
    {
        return new Long(timestamp);
    }
   
}
