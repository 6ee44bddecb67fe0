/*
 * Checks that IntSorter orders fourteen ints, including a repeated 7, and that StringSorter orders
 * three strings, each compared against ascending order.
 */
package app.log;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SorterTest
{
    @Test
    public void sortsIntsAndStringsAboveAndBelowTheQuickSortCutoff()
    {
        IntSorter ints = new IntSorter(new int[] {9, 3, 14, 1, 7, 7, 12, 0, 5, 11, 2, 8, 13, 4});
        ints.sort();
        // Both copies of 7 must remain side by side.
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 7, 7, 8, 9, 11, 12, 13, 14}, ints.getValues());

        StringSorter strings = new StringSorter(new String[] {"pear", "apple", "fig"});
        strings.sort();
        assertArrayEquals(new String[] {"apple", "fig", "pear"}, strings.getItems());
    }
}
