package app.io.sorted;

/** An ASN.1 tag: its class and number. A negative number stands for any number of the class. */
public class Asn1Tag
{
    public static final int UNIVERSAL = 0x00;
    public static final int CONTEXT = 0x80;

    public static final Asn1Tag BOOLEAN = new Asn1Tag(UNIVERSAL, 1);
    public static final Asn1Tag INTEGER = new Asn1Tag(UNIVERSAL, 2);
    public static final Asn1Tag OCTET_STRING = new Asn1Tag(UNIVERSAL, 4);
    public static final Asn1Tag NULL = new Asn1Tag(UNIVERSAL, 5);
    public static final Asn1Tag OBJECT_ID = new Asn1Tag(UNIVERSAL, 6);
    public static final Asn1Tag UTF8_STRING = new Asn1Tag(UNIVERSAL, 12);
    public static final Asn1Tag SEQUENCE = new Asn1Tag(UNIVERSAL, 16);
    public static final Asn1Tag SET = new Asn1Tag(UNIVERSAL, 17);
    public static final Asn1Tag PRINTABLE_STRING = new Asn1Tag(UNIVERSAL, 19);
    public static final Asn1Tag IA5_STRING = new Asn1Tag(UNIVERSAL, 22);
    public static final Asn1Tag UTC_TIME = new Asn1Tag(UNIVERSAL, 23);
    public static final Asn1Tag GENERALIZED_TIME = new Asn1Tag(UNIVERSAL, 24);
    public static final Asn1Tag TIME_TAG = UTC_TIME;
    public static final Asn1Tag BMP_STRING = new Asn1Tag(UNIVERSAL, 30);
    /** Any context-specific tag: a single tagged item rather than a collection. */
    public static final Asn1Tag SINGLE_ITEM = new Asn1Tag(CONTEXT, -1);

    public static int mode;

    private final int tagClass;
    private final int number;

    public Asn1Tag(int tagClass, int number)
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
    boolean covers(Asn1Tag tag)
    {
        return tag.tagClass == tagClass && (number < 0 || tag.number == number);
    }

    public boolean equals(Object o)
    {
        return o instanceof Asn1Tag && ((Asn1Tag) o).tagClass == tagClass && ((Asn1Tag) o).number == number;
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
