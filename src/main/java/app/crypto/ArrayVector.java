package app.crypto;

import java.util.Arrays;
import java.util.Vector;

/** A Vector filled from an array. */
public class ArrayVector extends Vector
{
    public ArrayVector(Object[] array)
    {
        super(Arrays.asList(array));
    }
}
