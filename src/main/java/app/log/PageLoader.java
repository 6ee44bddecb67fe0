/*
 * Contract for loading a batch of pages, a single page, or a serializable object against a fetch
 * request, each returning a Vector of results, plus close to release resources.
 */
package app.log;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public interface PageLoader
      {
        public void close();
        public Vector loadPages(Vector pages, FetchRequest request)
          throws Exception, IOException, AppException;
        public Vector loadPage(String page, FetchRequest request)
          throws Exception, IOException, AppException;
        public Vector loadObject(Serializable object, FetchRequest request)
          throws Exception, IOException, AppException;
      }
