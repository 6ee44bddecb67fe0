package app.crypto.cipher;

/** Loads a class by name; a missing class is an error, as for a class the code names. */
class ClassUtil
{
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
