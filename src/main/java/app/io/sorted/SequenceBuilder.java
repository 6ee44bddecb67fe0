package app.io.sorted;

/** A constructed value that components are added to. */
public abstract class SequenceBuilder extends Asn1Value
{
    public abstract void add(Asn1Value component);
}
