/*
 * Checks ConnectionCache's two kinds of lookup. On the client side an entry is keyed by the peer
 * object, and a later store replaces an earlier one. On the server side entries are found by
 * session id. Once an entry is released, it can no longer be found.
 */
package app.transport;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class SessionCacheTest {

    /**
     * The boolean picks the client or server role and peer is the client-side key; the streams are
     * empty because nothing is sent.
     */
    private static TlsEngine connection(boolean client, Object peer) {
        return new TlsEngine(new TlsContext(null), client, new ByteArrayInputStream(new byte[0]),
            new ByteArrayOutputStream(), peer);
    }

    private static CacheEntry session(int id) {
        // The first id byte is the given number, so session(1) and session(2) have ids {1,1} and
        // {2,1}.
        return new CacheEntry(new byte[] {(byte) id, 1}, new byte[48], CipherSuites.SLOT0_MAIN[0], 769, null);
    }

    @Test
    public void aClientKeepsTheLatestSessionPerPeerAndAServerFindsSessionsById() {
        ConnectionCache cache = new ConnectionCache();
        CacheEntry first = session(1);
        CacheEntry second = session(2);
        cache.store(connection(true, "host:443"), first);
        cache.store(connection(true, "host:443"), second);
        assertSame(second, cache.get(connection(true, "host:443"), null));
        assertNull(cache.get(connection(true, "other:443"), null));

        cache.store(connection(false, "server"), first);
        cache.store(connection(false, "server"), second);
        // On the server side both entries stay, so the first is still found by its id after the
        // second has been stored.
        assertSame(first, cache.get(connection(false, "server"), CacheEntry.idValue(new byte[] {1, 1})));

        // Once released, the entry no longer turns up in lookups, even though it was stored.
        second.release();
        assertNull(cache.get(connection(false, "server"), CacheEntry.idValue(new byte[] {2, 1})));
    }
}
