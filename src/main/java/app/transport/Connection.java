/*
 * Declares a connection that is opened, optionally switched to secure mode, flushed, disconnected
 * and closed. It exposes its input and output streams, request, headers, status code and line,
 * peer certificates, session and cache entry, and can send debug output to a writer or stream.
 */
package app.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.security.cert.X509Certificate;

public interface Connection {
   void connect() throws IOException;

   void disconnect() throws IOException;

   void setSecure(boolean secure) throws IOException;

   void setDebugWriter(Writer writer);

   void setDebugStream(OutputStream out);

   void setCacheable(boolean cacheable);

   void flush() throws IOException;

   boolean isSecure();

   CacheEntry getCacheEntry();

   Header[] getHeaders();

   Request getRequest();

   X509Certificate[] getPeerCertificates();

   OutputStream getOutputStream() throws IOException;

   InputStream getInputStream() throws IOException;

   TlsContext getSession();

   int getStatusCode();

   Header getStatusLine();

   CipherSuites getResponse();

   void close() throws IOException;
}
