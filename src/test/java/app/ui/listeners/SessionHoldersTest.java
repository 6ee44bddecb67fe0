/*
 * Checks that NodeHolder keeps a single entry when the same opened node is set twice, keeps that
 * entry selected, and puts an appended node after it, for two entries in all.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import app.settings.Node;

public class SessionHoldersTest
{
    @Test
    public void anOpenedSessionIsShownOnceAndAppendedNodesFollowIt()
    {
        NodeHolder holder = new NodeHolder();
        Node opened = new Node();
        Node appended = new Node();
        holder.setNode(opened);
        holder.setNode(opened);
        holder.appendNode(appended);

        assertEquals(2, holder.getSize());
        assertSame(opened, holder.getSelectedItem());
        assertSame(appended, holder.getElementAt(1));
    }
}
