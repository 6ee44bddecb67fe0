/*
 * Declares one callback that decides whether a given TlsPeer is accepted.
 */
package app.transport;

public interface ConnectionFilter
{
    boolean accept(TlsPeer peer);
}
