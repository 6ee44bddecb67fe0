package org.w3c.config.nodes;

import java.nio.charset.StandardCharsets;
import org.w3c.config.common.AuthenticatedPrincipal;

/** A header value that holds the authenticated principal; it is written as the principal's name. */
public class PrincipalValue extends AbstractTextBuffer {
  AuthenticatedPrincipal principal;

  protected void build() {
    // A principal is set by the program and never read from header text.
  }

  protected void encode() {
    data = principal.getName().getBytes(StandardCharsets.ISO_8859_1);
  }

  public Object duplicate() {
    prepare();
    return principal;
  }

  PrincipalValue(boolean prepared, AuthenticatedPrincipal principal) {
    this.prepared = prepared;
    this.principal = principal;
  }
}
