package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import app.settings.Node;
import app.settings.Selection;
import app.settings.SettingsProxy;

public class SessionHoldersTest
{
    @Test
    public void activatingASelectionFillsItAndOnlyRecordingCountsIt()
    {
        SelectionHolder holder = new SelectionHolder();
        Node session = new Node();
        session.setLabel("session.ses");
        SettingsProxy settings = new SettingsProxy(new Selection(), session);
        settings.setPrimaryAlias(holder.getCount() + "");
        settings.setPrimaryKey("k1");
        settings.addPrimaryEntry("first");
        holder.setSelection(settings.getPrimary());
        assertEquals(0, holder.getCount());
        assertSame(settings.getPrimary(), holder.getSelectedItem());

        holder.addSelection(settings.getPrimary());
        assertEquals(1, holder.getCount());
        assertEquals("k1", settings.getPrimary().getKey());
        assertEquals("first", settings.getPrimary().getEntries().elementAt(0));
        assertEquals("0 - session.ses", settings.getTitle());
    }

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
