package sf.crypto;

/** Marks a key codec. */
public interface Codec
{
}
