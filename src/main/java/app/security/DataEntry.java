package app.security;

import crypto.cert.ParserOptions;

/** A certificate extension. */
public abstract class DataEntry extends ParserOptions
{
}
