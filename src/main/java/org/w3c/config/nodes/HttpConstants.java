/*
 * Holds the version string and the reason phrases in one array per status class, where entry i of
 * an array is the phrase for that class's base code plus i.
 */
package org.w3c.config.nodes;

/** The protocol version written in a status line and the reason phrases by status code. */
class HttpConstants {
  static final String httpVersion = "HTTP/1.1";

  static final String[] informational = {"Continue", "Switching Protocols"};

  static final String[] successful = {
    "OK", "Created", "Accepted", "Non-Authoritative Information", "No Content",
    "Reset Content", "Partial Content"
  };

  /**
   * Position 6, status 306, has no phrase and holds null, so a lookup must allow for it.
   */
  static final String[] redirection = {
    "Multiple Choices", "Moved Permanently", "Found", "See Other", "Not Modified",
    "Use Proxy", null, "Temporary Redirect"
  };

  /**
   * For example, 404 is clientError[4], "Not Found", and 417 is the last entry.
   */
  static final String[] clientError = {
    "Bad Request", "Unauthorized", "Payment Required", "Forbidden", "Not Found",
    "Method Not Allowed", "Not Acceptable", "Proxy Authentication Required",
    "Request Timeout", "Conflict", "Gone", "Length Required", "Precondition Failed",
    "Request Entity Too Large", "Request-URI Too Long", "Unsupported Media Type",
    "Requested Range Not Satisfiable", "Expectation Failed"
  };

  static final String[] serverError = {
    "Internal Server Error", "Not Implemented", "Bad Gateway", "Service Unavailable",
    "Gateway Timeout", "HTTP Version Not Supported"
  };
}
