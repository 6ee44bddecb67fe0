/*
 * Checks that the two ReflectionLookup helpers and ClassResolver each resolve a full class name to
 * String.class. It also checks that findMethod finds a method by name with an empty parameter
 * list, and that unknown method and class names throw the checked exceptions.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import org.w3c.lookup.ClassResolver;

public class ReflectionLookupTest
{
    @Test
    public void classesAndMethodsAreFoundByTheirOwnNames() throws Exception
    {
        assertEquals(String.class, ReflectionLookup.findClass("java.lang.String"));
        assertEquals(String.class, app.reflect2.ReflectionLookup.findClass("java.lang.String"));
        assertEquals(String.class, ClassResolver.loadClass("java.lang.String"));
        assertEquals("length", ReflectionLookup.findMethod(String.class, "length", new Class[0]).getName());
        // Each empty catch block is the passing path; fail() runs only if the lookup returns
        // instead of throwing.
        try
        {
            ReflectionLookup.findMethod(String.class, "noSuchMethod", new Class[0]);
            fail();
        }
        catch (NoSuchMethodException expected)
        {
        }
        try
        {
            ClassResolver.loadClass("no.such.Type");
            fail();
        }
        catch (ClassNotFoundException expected)
        {
        }
    }
}
