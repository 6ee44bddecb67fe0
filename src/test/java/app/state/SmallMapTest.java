/*
 * Checks that a clone of an empty SmallMap has size zero. It also checks that after 20 puts the
 * key and value arrays line up index by index, and that a clone keeps all 20 entries.
 */
package app.state;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SmallMapTest
{
    @Test
    public void keysAndValuesStayPairedOnceTheMapGrowsAndAnEmptyMapClones()
    {
        assertEquals(0, ((SmallMap) new SmallMap().clone()).size2());

        SmallMap map = new SmallMap();
        for (int i = 0; i < 20; i++) map.put2("k" + i, "v" + i);
        Object[] keys = map.copyKeys(null);
        Object[] values = map.copyValues(null);
        for (int i = 0; i < keys.length; i++)
            assertEquals("v" + ((String) keys[i]).substring(1), values[i]);
        assertEquals(20, ((SmallMap) map.clone()).size2());
    }
}
