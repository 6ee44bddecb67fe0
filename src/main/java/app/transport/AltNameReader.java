/*
 * Collects the name strings a certificate carries, in a fixed order: each SubjectAltNameExtension
 * entry whose type code is 2, then the name from a NameExtension, then every subject-DN value
 * stored under ObjectId.NAME_ATTRIBUTE.
 */
package app.transport;

import app.io.sorted.ObjectId;
import app.cache.nodes.GeneralName;
import app.cache.nodes.DistinguishedName;
import crypto.cert.X509Cert;
import app.cert.ext.SubjectAltNameExtension;
import app.cert.ext.misc.NameExtension;
import java.util.Enumeration;
import java.util.Vector;

class AltNameReader {

    private static final String EMPTY_ARRAY[] = new String[0];

    private AltNameReader() {
    }

    static String[] getSubjectAltNames(X509Cert cert) {
        Vector vector = new Vector();
        // Any exception, including a null cert or a subject that is not a DistinguishedName, ends
        // collection silently, and names added before it are still returned.
        try {
            SubjectAltNameExtension extAltName = (SubjectAltNameExtension) cert.getExtension(SubjectAltNameExtension.OID);
            if(extAltName != null) {
                Enumeration enumeration = extAltName.getNames().elements();
                while(enumeration.hasMoreElements()) {
                    GeneralName node = (GeneralName) enumeration.nextElement();
                    // Entries with any other type code are skipped, and kept values are stored via
                    // toString().
                    if(node.getType() == 2)
                        vector.addElement(node.getValue().toString());
                }
            }
            NameExtension nsAltName = (NameExtension) cert.getExtension(NameExtension.OID);
            if(nsAltName != null)
                vector.addElement(nsAltName.getName());
            DistinguishedName subject = (DistinguishedName) cert.getSubjectDN();
            // A null result means no such attribute and adds nothing.
            Object emailAddresses[] = subject.getObjectValues(ObjectId.NAME_ATTRIBUTE);
            if(emailAddresses != null) {
                for(int j = 0; j < emailAddresses.length;) {
                    vector.addElement(emailAddresses[j].toString());
                    j++;
                }

            }
        }
        catch(Exception exception) {
        }
        // With nothing found this yields a zero-length array, never null.
        String names[] = new String[vector.size()];
        vector.copyInto(names);
        return names;
    }
}
