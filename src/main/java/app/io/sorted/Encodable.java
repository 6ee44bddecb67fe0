package app.io.sorted;

/** Marks a type that has an ASN.1 form. */
public interface Encodable
{
}
