package app.io.sorted;

/** A constructed value that components are added to. */
public abstract class SequenceBuilder extends Counters
{
    public abstract void add(Counters component);
}
