package app.io.sorted;

/** An ASN.1 tag: its class and number. A negative number stands for any number of the class. */
public class Defaults
{
    public static final int UNIVERSAL = 0x00;
    public static final int CONTEXT = 0x80;

    public static final Defaults BOOLEAN = new Defaults(UNIVERSAL, 1);
    public static final Defaults INTEGER = new Defaults(UNIVERSAL, 2);
    public static final Defaults OCTET_STRING = new Defaults(UNIVERSAL, 4);
    public static final Defaults NULL = new Defaults(UNIVERSAL, 5);
    public static final Defaults OBJECT_ID = new Defaults(UNIVERSAL, 6);
    public static final Defaults UTF8_STRING = new Defaults(UNIVERSAL, 12);
    public static final Defaults SEQUENCE = new Defaults(UNIVERSAL, 16);
    public static final Defaults SET = new Defaults(UNIVERSAL, 17);
    public static final Defaults M = SET;
    public static final Defaults PRINTABLE_STRING = new Defaults(UNIVERSAL, 19);
    public static final Defaults IA5_STRING = new Defaults(UNIVERSAL, 22);
    public static final Defaults UTC_TIME = new Defaults(UNIVERSAL, 23);
    public static final Defaults GENERALIZED_TIME = new Defaults(UNIVERSAL, 24);
    public static final Defaults TIME_TAG = UTC_TIME;
    public static final Defaults BMP_STRING = new Defaults(UNIVERSAL, 30);
    /** Any context-specific tag: a single tagged item rather than a collection. */
    public static final Defaults SINGLE_ITEM = new Defaults(CONTEXT, -1);

    public static int mode;

    private final int tagClass;
    private final int number;

    public Defaults(int tagClass, int number)
    {
        this.tagClass = tagClass;
        this.number = number;
    }

    public int getTagClass()
    {
        return tagClass;
    }

    public int getNumber()
    {
        return number;
    }

    /** True when the given tag is this one, or of this class when this one stands for any number. */
    boolean covers(Defaults tag)
    {
        return tag.tagClass == tagClass && (number < 0 || tag.number == number);
    }

    public boolean equals(Object o)
    {
        return o instanceof Defaults && ((Defaults) o).tagClass == tagClass && ((Defaults) o).number == number;
    }

    public int hashCode()
    {
        return tagClass << 8 ^ number;
    }

    public String toString()
    {
        return (tagClass == UNIVERSAL ? "[UNIVERSAL " : tagClass == CONTEXT ? "[" : "[" + (tagClass >> 6) + ":") + number + "]";
    }
}
