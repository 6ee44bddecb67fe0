package crypto.cert;

import app.cache.nodes.ClassRegistry;

/** The extension classes registered per object identifier. */
public class EntryFactory extends ClassRegistry
{
}
