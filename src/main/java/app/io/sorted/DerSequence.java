package app.io.sorted;

/** An ASN.1 SEQUENCE. */
public class DerSequence extends AbstractWriter
{
    public DerSequence()
    {
        this.defaultMode = Defaults.SEQUENCE;
        this.ready = true;
    }
}
