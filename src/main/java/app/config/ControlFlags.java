package app.config;

import java.io.Serializable;

/**
 * An entry that a StorageBase stores and loads by name.
 */
public class ControlFlags implements Serializable
{
}
