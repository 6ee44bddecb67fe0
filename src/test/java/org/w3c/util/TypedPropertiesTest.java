/*
 * Checks that every listener added to TypedProperties is asked about each filtered store, and that
 * one refusing listener blocks the store.
 */
package org.w3c.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class TypedPropertiesTest
{
    @Test
    public void everyListenerHearsAChangeAndAVetoKeepsTheOldValue()
    {
        TypedProperties properties = new TypedProperties(null);
        Vector heard = new Vector();
        for (int i = 0; i < 6; i++)
        {
            // Copied into a final local so each lambda records its own index.
            final int n = i;
            properties.addListener(name -> { heard.add(n + name); return true; });
        }
        assertTrue(properties.storeFiltered("port", "8080"));
        // Six listeners, each called once, give six entries, and the stored text is read back as a
        // long.
        assertEquals(6, heard.size());
        assertEquals(8080L, properties.getLong("port", 0));

        properties.addListener(name -> !name.equals("port") && !name.equals("host"));
        // A refused store returns false and keeps the old value; a refused new key is never stored
        // at all.
        assertFalse(properties.storeFiltered("port", "9090"));
        assertEquals("8080", properties.getString("port", null));
        assertFalse(properties.storeFiltered("host", "localhost"));
        assertNull(properties.getString("host", null));
    }
}
