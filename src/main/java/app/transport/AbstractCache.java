package app.transport;

/** Keeps sessions for resumption, keyed by the connection's peer. */
public abstract class AbstractCache {

    /** A usable session for the connection's peer; with a value, only the session that has it. */
    protected abstract CacheEntry get(TlsEngine engine, Object value);

    protected abstract void store(TlsEngine engine, CacheEntry entry);
}
