package app.security;

import crypto.cert.Extension;

/** A certificate extension. */
public abstract class CertificateExtension extends Extension
{
}
