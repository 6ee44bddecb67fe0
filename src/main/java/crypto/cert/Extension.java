package crypto.cert;

import app.ext.ExtensionException;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.ObjectId;

/**
 * A certificate or attribute extension: its identifier, criticality and value. The store's names
 * (getObjectId, isPersistent, encode, decode) and the extension's names (getOid, setCritical, toAsn1,
 * readFrom) stand for the same things. The static flag is an obfuscator switch that the code reads;
 * it starts at its Java default.
 */
public abstract class Extension
{
    public static boolean flag;

    private boolean critical;

    public abstract ObjectId getOid();

    public abstract Asn1Value toAsn1() throws CertException;

    public abstract void readFrom(Asn1Value value) throws ExtensionException;

    public ObjectId getObjectId()
    {
        return getOid();
    }

    public boolean isCritical()
    {
        return critical;
    }

    public void setCritical(boolean critical)
    {
        this.critical = critical;
    }

    public boolean isPersistent()
    {
        return critical;
    }

    public void setPersistent(boolean persistent)
    {
        this.critical = persistent;
    }

    public String getDescription()
    {
        return getOid().getLongName();
    }

    public Asn1Value encode() throws CertException
    {
        return toAsn1();
    }

    public void decode(Asn1Value value) throws CertException
    {
        try
        {
            readFrom(value);
        }
        catch (ExtensionException e)
        {
            throw new CertException(e.getMessage());
        }
    }
}
