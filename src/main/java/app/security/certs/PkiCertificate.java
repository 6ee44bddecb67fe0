package app.security.certs;

import app.crypto.EncodingException;
import app.io.sorted.ObjectId;
import app.cache.nodes.Attribute;
import app.security.CertException;
import app.security.CertificateExtension;
import app.security.MissingDataException;
import crypto.cert.X509Cert;
import app.security.ext.EntryData;
import app.security.ext.data.CertificateData;
import app.security.ext.data.OtherData;
import app.security.ext.data.crl.Revocation;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Certificado que conserva solo las entradas y revocaciones cuyas claves
 * figuran en las listas estáticas de claves de confianza y de claves revocadas.
 */
public class PkiCertificate extends X509Cert
{

    // MÉTODOS ESTÁTICOS

    static Vector trustedKeys = new Vector();
    static Vector revokedKeys = new Vector();

    private static String[] messages =
    {
        /* 0 */ unmask(""),
        /* 1 */ unmask("")
    };

    /**
     * Descifra una cadena enmascarada con XOR.
     * @param masked cadena enmascarada.
     * @return cadena descifrada.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Establece la lista de claves publicas de confianza.
     * @param tkeys
     */
    public static void setTrustedKeys(ObjectId[] tkeys) {
        trustedKeys.removeAllElements();
        for (int i = 0; i < tkeys.length; i++) {
            trustedKeys.addElement(tkeys[i]);
        }
    }

    /**
     * Ser establece la lista de claves públicas revocadas.
     * @param rkeys
     */
    public static void setRevokedKeys(ObjectId[] rkeys) {
        revokedKeys.removeAllElements();
        for (int i = 0; i < rkeys.length; i++) {
            revokedKeys.addElement(rkeys[i]);
        }
    }

    /**
     * Obtiene la lista de claves públicas de confianza.
     * @return array de claves públicas.
     */
    public static ObjectId[] getTrustedKeys() {
        ObjectId[] oids = new ObjectId[trustedKeys.size()];
        trustedKeys.copyInto(oids);

        return oids;
    }

    /**
     * Obtiene la lista de claves públicas revocadas.
     * @return array de claves públicas.
     */
    public static ObjectId[] getRevokedKeys() {
        ObjectId[] oids = new ObjectId[revokedKeys.size()];
        revokedKeys.copyInto(oids);

        return oids;
    }

    /**
     * Añade una nueva clave pública a la lista de confianza.
     * @param key clave publica a añadir.
     * @return true si la clave pública no está repetida.
     */
    public static boolean addTrustedKey(ObjectId key) {
        boolean addedKey = true;

        for (Enumeration e = trustedKeys.elements(); e.hasMoreElements();) {
            addedKey = !key.equals(e.nextElement());

            if (!addedKey) {
                break;
            }
        }

        if (addedKey) {
            trustedKeys.addElement(key);
        }

        return addedKey;
    }

    /**
     * Añade una nueva clave pública revocada a la lista de revocación.
     * @param key clave publica a añadir.
     * @return true si la clave pública no está repetida.
     */
    public static boolean addRevokedKey(ObjectId key) {
        boolean addedKey = true;

        for (Enumeration e = revokedKeys.elements(); e.hasMoreElements();) {
            addedKey = !key.equals(e.nextElement());

            if (!addedKey) {
                break;
            }
        }

        if (addedKey) {
            revokedKeys.addElement(key);
        }

        return addedKey;
    }

    /**
     * Elimina una clave pública de confianza. En caso de no existir, no realiza 
     * ninguna acción.
     * @param key clave pública a eliminar.
     */
    public static boolean removeTrustedKey(ObjectId key) {
        return trustedKeys.removeElement(key);
    }

    /**
     * Elimina una clave pública revocada. En caso de no existir, no realiza 
     * ninguna acción.
     * @param key clave publica a eliminar.
     */
    public static boolean removeRevokedKey(ObjectId key) {
        return revokedKeys.removeElement(key);
    }

    /**
     * Indica si una clave pública está identificada como de confianza.
     * @param key clave a evaluar.
     * @return true si la clave pública es de confianza, false en caso contrario.
     */
    public static boolean containsTrustedKey(ObjectId key) {
        boolean containsKey = false;

        for (Enumeration e = trustedKeys.elements(); e.hasMoreElements();) {
            containsKey = key.equals(e.nextElement());

            if (containsKey) {
                break;
            }
        }

        return containsKey;
    }

    /**
     * Indica si la clave pública está identificada como revocada.
     * @param key clave a evaluar.
     * @return true si la clave ha sido revocada, false en caso contrario.
     */
    public static boolean containsRevokedKey(ObjectId key) {
        boolean containsKey = false;

        for (Enumeration e = revokedKeys.elements(); e.hasMoreElements();) {
            containsKey = key.equals(e.nextElement());

            if (containsKey) {
                break;
            }
        }

        return containsKey;
    }

    /**
     * Limpia la lista de claves públicas de confianza.
     */
    public static void clearTrustedKeys() {
        trustedKeys.removeAllElements();
    }

    /**
     * Limpia la lista de claves públicas revocadas.
     */
    public static void clearRevokedKeys() {
        revokedKeys.removeAllElements();
    }

    /**
     * Extrae el vector de revocaciones de un CertificateExtension.
     * @param cert certificado del cual extraer las revocaciones.
     * @return array de revocaciones cuya clave figura en la lista de revocadas,
     *         o null si no hay ninguna.
     */
    public static Revocation[] extractRevocations(CertificateData cert)
    {
        Vector revocations = new Vector();

        Revocation[] crevocations = cert.listRevocations();

        for (int i = 0; i < crevocations.length; i++)
        {
            Revocation rev = crevocations[i];

            if (containsRevokedKey(rev.getKeyId()))
            {
                revocations.addElement(rev);
            }
        }

        int revLength = revocations.size();

        Revocation[] result = (revLength > 0) ? new Revocation[revLength] : null;
        if (result != null)
        {
            revocations.copyInto(result);
        }

        return result;
    }

    /**
     * Extrae un array de entradas de un data entry.
     * @param data entry del cual extraer el array de entradas.
     * @return array de entradas cuya clave es de confianza, o null si no hay ninguna.
     */
    public static Attribute[] extractEntries(EntryData data)
    {
        Vector entries = new Vector();

        Attribute[] dentries = data.getAttributes();

        for (int i = 0; i < dentries.length; i++)
        {
            Attribute entry = dentries[i];

            if (containsTrustedKey(entry.getType()))
            {
                entries.addElement(entry);
            }
        }

        int entriesLength = entries.size();

        Attribute[] result = (entriesLength > 0) ? new Attribute[entriesLength] : null;
        if (result != null)
        {
            entries.copyInto(result);
        }

        return result;
    }

    // MÉTODOS MIEMBRO

    private Attribute[] entries;
    private Revocation[] revocations;

    /**
     * Constructor vacío.
     */
    public PkiCertificate()
    {
        super();
    }

    /**
     * Constructor público.
     * @param data
     * @throws PkiCertificateException
     * @throws CertificateException
     */
    public PkiCertificate(byte[] data) throws PkiCertificateException, CertificateException
    {
        super(data);

        if (!loadEntries())
            throw new PkiCertificateException(messages[1]);
    }

    /**
     * Constructor público.
     * @param in
     * @throws PkiCertificateException
     * @throws CertificateException
     * @throws IOException
     */
    public PkiCertificate(InputStream in) throws PkiCertificateException, CertificateException, IOException
    {
        super(in);

        if (!loadEntries())
            throw new PkiCertificateException(messages[1]);
    }

    /**
     * Devuelve un Certificado PKI equivalente al X509Cert especificado.
     * @param cert
     * @return Un Certificado PKI válido.
     * @throws PkiCertificateException si el certificado no es válido.
     */
    public static PkiCertificate decode(X509Cert cert) throws PkiCertificateException
    {
        try
        {
            return new PkiCertificate(cert.getEncoded());
        }

        catch (CertificateException e)
        {
            throw new EncodingException(messages[0] + e.getMessage(), e);
        }
    }

    public void setRevocations(CertificateData cert) throws CertException
    {
        addEntry(cert);

        revocations = extractRevocations(cert);
    }

    public void setEntries(EntryData entries) throws CertException
    {
        addEntry(entries);

        this.entries = extractEntries(entries);
    }

    public void setOtherData(OtherData entry) throws CertException {
        addEntry(entry);
    }

    /**
     * Añade la entrada y actualiza las entradas o revocaciones filtradas
     * según su identificador.
     * @param entry entrada a añadir.
     * @throws CertException
     */
    @Override
    public void addEntry(CertificateExtension entry) throws CertException
    {
        super.addEntry(entry);

        if (entry.getOid().equals(EntryData.OID))
        {
            entries = extractEntries((EntryData) entry);
        }

        else if (entry.getOid().equals(CertificateData.OID))
        {
            revocations = extractRevocations((CertificateData) entry);
        }
    }

    public boolean removeEntry(ObjectId key)
    {
        boolean result = super.removeEntry(key);
        if (result)
        {
            if (key.equals(EntryData.OID))
            {
                entries = null;
            }

            else if (key.equals(CertificateData.OID))
            {
                revocations = null;
            }
        }

        return result;
    }

    public void clear()
    {
        super.clear();

        entries = null;
        revocations = null;
    }

    /**
     * @return Returns the entries.
     */
    public Attribute[] getEntries() {
        return entries;
    }

    /**
     * @return Returns the revocations.
     */
    public Revocation[] getRevocations() {
        return revocations;
    }

    public EntryData getData() throws MissingDataException
    {
        return (EntryData) getDataEntry(EntryData.OID);
    }

    public CertificateData getCertificate() throws MissingDataException
    {
        return (CertificateData) getDataEntry(CertificateData.OID);
    }

    public OtherData getOtherData() throws MissingDataException {
        return (OtherData) getDataEntry(OtherData.OID);
    }

    /**
     * Carga las revocaciones y las entradas filtradas; cada parte se carga
     * de forma independiente y sus errores se ignoran.
     * @return true si se obtuvo alguna entrada o revocación.
     */
    private boolean loadEntries()
    {
        try
        {
            CertificateData crl = getCertificate();

            if (crl != null)
                revocations = extractRevocations(crl);
        }

        catch (Exception e)
        {}

        try
        {
            EntryData data = (EntryData) getDataEntry(EntryData.OID);
            if (data != null) {
                entries = extractEntries(data);
            }
        }

        catch (Exception e)
        {}

        return this.entries != null || this.revocations != null;
    }
}
