/*
 * Exercises IndexHistory as a back-and-forward list of visited indexes with a size limit, together
 * with a list of pushed indexes that are offered after the end of the history.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IndexHistoryTest {

    @Test
    public void goesBackAndForwardOverVisitedIndexes() {
        IndexHistory h = new IndexHistory(10);
        h.select(1);
        h.select(2);
        h.select(3);
        // After visiting 1, 2 and 3, previous offers 2. Selecting 2 then puts 1 before it and 3
        // after it.
        assertEquals(2, h.previous());
        h.select(2);
        assertEquals(1, h.previous());
        assertEquals(3, h.next());
        h.select(3);
        assertEquals(-1, h.next());
        // visiting a new index from the middle drops those ahead
        h.select(2);
        h.select(5);
        assertEquals(-1, h.next());
        assertEquals(2, h.previous());
        // The three entries are 1, 2 and 5, since 3 was dropped when 5 was visited from 2.
        assertEquals(3, h.getSize());
    }

    @Test
    public void keepsNoMoreThanTheLimit() {
        IndexHistory h = new IndexHistory(10);
        for (int i = 1; i <= 5; i++) {
            h.select(i);
        }
        // Lowering the limit keeps the last two entries, 4 and 5, so previous offers 4 and, once 4
        // is selected, nothing is left before it.
        h.setLimit(2);
        assertEquals(2, h.getSize());
        assertEquals(4, h.previous());
        h.select(4);
        assertEquals(-1, h.previous());
    }

    @Test
    public void pushedIndexIsOfferedAtTheEndAndDroppedWhenVisited() {
        IndexHistory h = new IndexHistory(10);
        h.select(1);
        h.push(7);
        h.push(8);
        // Pushed indexes are offered in the order they were pushed.
        assertEquals(7, h.next());
        h.select(7);
        // 7 left the pushed list when it was visited: 8 comes next
        assertEquals(8, h.next());
    }
}
