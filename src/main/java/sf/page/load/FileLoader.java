/*
 * Remembers the File passed to load and then appends each byte array given to loadBytes onto that
 * file; release forgets it.
 */
package sf.page.load;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import app.log.ErrorLogger;
import app.model2.Loader;
import app.model2.PageItem;

/**
 * Loads the items of a page into a file: their bytes are appended to it.
 */
public class FileLoader extends Loader
{
    private File file = null;
    private PageItem page = null;

    public void load(Object obj, PageItem pageitem, Vector vector)
    {
        // A non-File object is ignored and leaves any earlier target in place.
        if (obj instanceof File)
        {
            file = (File) obj;
            page = pageitem;
        }
    }

    public void release()
    {
        // After release, loadBytes has no target until load is called again.
        file = null;
        page = null;
    }

    public void loadBytes(byte bytes[])
    {
        // Opening in append mode keeps earlier content. With a null file, the failure is caught
        // and only logged, so callers get no exception.
        try (FileOutputStream out = new FileOutputStream(file, true))
        {
            out.write(bytes);
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception);
        }
    }
}
