package org.w3c.config.common;

import java.security.Principal;

/** The authenticated party of a message. */
public interface AuthenticatedPrincipal extends Principal {
}
