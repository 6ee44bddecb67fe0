/*
 * Holds an algorithm identifier, made of an ObjectId and optional encoded parameters, and turns it
 * into engine instances from the standard security provider framework. Two static Hashtables,
 * shared by every instance, map each ObjectId to a registered name and each registered name back
 * to a spec. The three- and four-argument constructors fill these tables, and so does the static
 * block, which builds the presets at class load. Each engine getter tries a chain of names (the
 * registered name or the part of it before a separator, then the id's short name, then its long
 * name) and throws NoSuchAlgorithmException only when every attempt fails. Encoding produces a DER
 * SEQUENCE of the id followed by the held parameters or an ASN.1 NULL, and decoding goes through
 * the Decoder and Asn1Value constructors. The static bypass flag, read at the start of most
 * methods, changes several of these paths.
 */
package app.cache.nodes;

import app.io.sorted.Asn1Value;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Tag;
import app.io.sorted.Encodable;
import app.io.sorted.ObjectId;
import app.io.sorted.Serializer;
import app.io.sorted.ConstructedValue;
import app.io.sorted.DerSequence;
import app.io.sorted.NullValue;
import app.io.sorted.Decoder;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.util.Hashtable;

import javax.crypto.Cipher;

/**
 * ProviderSpec holds an algorithm identifier and, optionally, the
 * encoded parameters of that algorithm, and obtains engines for it.
 */
public class ProviderSpec implements Encodable {

    /**
     * The only field that equals and hashCode read, and the key into namesByAlgorithm. updateKey
     * and rename reassign it and then register the new value, so changing it by other means leaves
     * the lookup tables pointing at the old id.
     */
    private  ObjectId algorithmName = null;
    /**
     * Null when no parameters are held. toString, getParameters and getDefaultParameters treat an
     * ASN.1 NULL value here the same as null. buildEncoding may store a new NullValue here.
     */
    private  Asn1Value encodedParams;
    /**
     * Passed by getEncoding to buildEncoding, where it decides whether missing parameters are
     * written as an explicit ASN.1 NULL. The no-argument constructor sets it to true, and the
     * four-argument constructor can turn it off.
     */
    private boolean useDefault;

    /**
     * Each preset is assigned once in the static block. Presets built with three or four arguments
     * are also registered in both lookup tables under their common name.
     */
    public static ProviderSpec presetSpecD = null ;
    public static ProviderSpec presetSpecE = null ;
    public static ProviderSpec presetSpecF = null ;
    public static ProviderSpec presetSpecG = null ;
    public static ProviderSpec presetSpecH = null ;
    public static ProviderSpec presetSpecI = null ;
    public static ProviderSpec presetSpecJ = null ;
    public static ProviderSpec presetSpecK = null ;
    public static ProviderSpec presetSpecL = null ;
    public static ProviderSpec presetSpecM = null ;
    public static ProviderSpec presetSpecN = null ;
    public static ProviderSpec presetSpecO = null ;
    public static ProviderSpec presetSpecP = null ;
    public static ProviderSpec presetSpecQ = null;
    public static ProviderSpec presetSpecR = null ;
    public static ProviderSpec presetSpecS = null ;
    public static ProviderSpec presetSpecT = null ;
    public static ProviderSpec presetSpecU = null ;
    public static ProviderSpec presetSpecV = null ;
    public static ProviderSpec presetSpecW = null ;
    public static ProviderSpec presetSpecX = null ;
    public static ProviderSpec presetSpecY = null ;
    public static ProviderSpec presetSpecZ = null ;
    public static ProviderSpec presetSpecUpperA = null ;
    public static ProviderSpec presetSpecUpperB = null ;
    public static ProviderSpec presetSpecUpperC = null ;
    public static ProviderSpec presetSpecUpperD = null ;
    public static ProviderSpec presetSpecUpperE = null ;
    public static ProviderSpec presetSpecUpperF = null ;
    public static ProviderSpec presetSpecUpperG = null ;
    public static ProviderSpec presetSpecUpperH = null ;
    public static ProviderSpec presetSpecUpperI = null ;
    public static ProviderSpec presetSpecUpperJ = null ;
    public static ProviderSpec presetSpecUpperK = null ;
    public static ProviderSpec presetSpecUpperL = null ;
    public static ProviderSpec presetSpecUpperM = null ;
    public static ProviderSpec presetSpecUpperN = null ;
    public static ProviderSpec presetSpecUpperO = null ;
    public static ProviderSpec presetSpecUpperP = null ;
    public static ProviderSpec presetSpecUpperQ = null ;
    public static ProviderSpec presetSpecUpperR = null ;
    public static ProviderSpec presetSpecUpperS = null ;
    public static ProviderSpec presetSpecUpperT = null ;
    public static ProviderSpec presetSpecUpperU = null ;
    public static ProviderSpec presetSpecUpperV = null ;
    public static ProviderSpec presetSpecUpperW = null ;
    public static ProviderSpec presetSpecUpperX = null ;
    public static ProviderSpec presetSpecUpperY = null ;
    public static ProviderSpec presetSpecUpperZ = null ;
    public static ProviderSpec presetSpecBa = null ;
    public static ProviderSpec presetSpecBb = null ;
    public static ProviderSpec presetSpecBc = null ;
    public static ProviderSpec presetSpecBd = null ;
    public static ProviderSpec presetSpecBe = null ;
    public static ProviderSpec presetSpecBf = null ;
    public static ProviderSpec presetSpecBg = null ;
    public static ProviderSpec presetSpecBh = null ;
    public static ProviderSpec presetSpecBi = null ;
    public static ProviderSpec presetSpecBj = null ;

    /**
     * A global switch that applies to all instances. When it is true, the engine getters pass the
     * provider string as the algorithm name as well, getRegisteredName returns null instead of
     * throwing, lookup returns the stored instance without cloning it, equals accepts any
     * ProviderSpec, and the decoding paths skip the parameters.
     */
    public static boolean bypass = false;

    /**
     * Message texts built once at class load and used by index: 0 when no engine resolves, 1 for
     * an unregistered id, 2 when load fails, 3 as the toString suffix for present parameters, 4
     * when decoding fails, 5 when no parameters are held, and 6 for an unknown provider.
     */
    private static String[] messages = {decodeString(xorChars("")),
                                decodeString(xorChars("")),
                                decodeString(xorChars("")),
                                decodeString(xorChars("")),
                                decodeString(xorChars("")),
                                decodeString(xorChars("")),
                                decodeString(xorChars(""))};


    /* maps algorithm ids to common names */
    protected static Hashtable namesByAlgorithm = new Hashtable();

    /* maps common names to known specifications */
    protected static Hashtable specsByName = new Hashtable();

    /** The preset that KeyBundle encrypts with by default: one of the hidden presets, which one is not known. */
    public static ProviderSpec DEFAULT;

    /**
     * Every other constructor starts with this(), so these are the starting values. clone and load
     * set the id afterwards when this constructor is used on its own.
     */
    public ProviderSpec() {
	encodedParams = null;
	useDefault = true;
    }

    static {
	// This block runs after both Hashtables have been created, which it needs because the
	// registering constructors put entries into them. If two presets share a common name, the one
	// built later replaces the earlier one in specsByName, because the block runs in textual
	// order.
	presetSpecBj = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecBi = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecBh = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecBg = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecBf = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecBe = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	// Presets built with two arguments are not put into either table, so lookup cannot return
	// them, and their registered name exists only if another spec registered an equal id.
	presetSpecBd = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecBc = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecBb = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecBa = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperZ = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperY = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperX = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperW = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperV = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	// Passing false here means getEncoding leaves out the parameter field entirely when this
	// preset holds no parameters, instead of writing a NULL.
	presetSpecUpperU = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")),
       		 decodeString(xorChars("")),false);
	presetSpecUpperT = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")),
       		 decodeString(xorChars("")),false);
	presetSpecUpperS = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")),
       		 decodeString(xorChars("")),false);
	presetSpecUpperR = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperQ = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")),
       		 decodeString(xorChars("")),false);
	presetSpecUpperP = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperO = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperN = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperM = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperL = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperK = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperJ = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperI = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperH = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperG = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperF = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperE = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperD = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperC = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperB = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecUpperA = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecZ = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecY = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecX = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecW = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecV = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecU = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecT = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecS = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecR = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	// This is the same object as presetSpecR, not a copy, so setEncoding, setDefaultFlag,
	// updateKey or rename on either one shows in both.
	presetSpecQ = presetSpecR;
	presetSpecP = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecO = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecN = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecM = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecL = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecK = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecJ = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecI = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecH = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecG = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecF = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecE = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
	presetSpecD = new ProviderSpec(decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")));
    }

    /**
     * produces clear text representation
     */
    public String toString() {
	// The result is the id's label followed by a space, plus a fixed suffix when the spec holds
	// real parameters.
	StringBuffer buf = new StringBuffer();
	buf.append(algorithmName.getLabel() + " ");
	// A parameter field that is present but holds ASN.1 NULL counts as no parameters, so no suffix
	// is added for it.
	if (!bypass && encodedParams != null && !encodedParams.matches(Asn1Tag.NULL)) {
	    buf.append(messages[3]);
	}
	return buf.toString();
    }

    /**
     * Builds SEQUENCE { id, parameters? }. With bypass off: non-NULL parameters are added as held;
     * when parameters are null or NULL, the argument decides. For example, with null parameters
     * and useDefault false, the result has one element; with useDefault true, a fresh NULL is
     * added. With bypass on, held parameters other than NULL are left out.
     */
    public Asn1Value buildEncoding(boolean useDefault) {
   	// The flag is read once, so every branch of this call sees the same value even if another
   	// thread flips it.
   	boolean t = bypass;
    	ConstructedValue c = new DerSequence();
   	c.add(algorithmName);
	boolean defaulted = useDefault;
	Asn1Value tencodedParams = this.encodedParams;
	if (t || tencodedParams != null ) {
	    defaulted = tencodedParams.matches(Asn1Tag.NULL);
	    if (!t) {
		if (!defaulted) {
		    c.add(this.encodedParams);
		    return c;
		}
		// Held parameters that are an explicit NULL are handled like absent ones, so the argument
		// decides whether a NULL is written again.
		defaulted = useDefault;
	    }
	}
	if (defaulted) {
	    tencodedParams = new NullValue();
	    // Keeping the new NullValue means later calls and getParams see NULL instead of null.
	    // toString and getDefaultParameters still treat NULL as no parameters.
	    encodedParams = tencodedParams;
	    c.add(tencodedParams);
	}
	return c;
    }

    /**
     * Uses this instance's own useDefault flag, set by a constructor or by setDefaultFlag.
     */
    public Asn1Value getEncoding() {
	return buildEncoding(useDefault);
    }

    /**
     * Replaces the parameters as given, without any check. Passing null makes the spec
     * parameterless for encoding and for getParameters.
     */
    public void setEncoding(Asn1Value enc) {
	encodedParams = enc;
    }

    /**
     * stores the encoded parameters
     */
    public void setParameters(AlgorithmParameters params) {
	// Re-parses the provider's encoded form into an Asn1Value, so the held parameters and a later
	// getParameters init use the same bytes. Parse failures are rethrown unchecked, carrying only
	// the original exception's text.
	try {
	    byte[] bb = params.getEncoded();
	    this.encodedParams = Serializer.decode(bb);
	}catch(CertException ce) {
	    throw new RuntimeException(ce.toString());
	}catch(IOException ie) {
	    throw new RuntimeException(ie.toString());
	}
    }

    /**
     * builds the specified ProviderSpec into the global
     * hashtables accessed by the lookup method
     * @param algorithmName - the algorithm name (uses ObjectId)
     * @param parameterEncoding - the second part of the ObjectId
     * @param commonName - the common name the spec is registered under
     */
    public static void register(String algorithmName,
				String parameterEncoding,
				String commonName) {
    	// Registration is a side effect of the three-argument constructor. The new object stays
    	// reachable only through specsByName under commonName, where a later registration with the
    	// same common name replaces it.
    	new ProviderSpec(algorithmName,
			 parameterEncoding,commonName);
    }

    /**
     * obtain hash code
     */
    public  int hashCode() {
	// Uses only the id, matching equals when bypass is off, so two specs that differ only in
	// parameters hash alike.
	int result = algorithmName.hashCode();
	return result;
    }

/**
 * obtains an algorithm implementation via the Signature class
 * @return the requested Signature Engine
 * @param provider - the name of the provider (may be null)
 * @exception NoSuchAlgorithmException - if the spec cannot be resolved
 */
    public  Signature getSignature(String provider) throws
	NoSuchAlgorithmException {

	// Three attempts, in order: registered name, short name, long name. Each one catches every
	// Exception, so an unregistered id (getRegisteredName throws) or an unknown provider
	// (NoSuchProviderException) moves on to the next name. For example, with provider null and no
	// registered name, the second attempt calls Signature.getInstance(shortName). The final
	// exception drops all the causes.
	boolean t = bypass;
	try {
	    String p = provider;
	    // With bypass off, a null provider picks the one-argument getInstance, which searches
	    // every installed provider. Otherwise p is replaced by the name to try, and provider
	    // selects the provider. With bypass on, p keeps the provider string.
	    if (!t) {
		if (p == null) {
		    return Signature.getInstance(getRegisteredName());
		}
		p = getRegisteredName();
	    }
	    return Signature.getInstance(p, provider);
	}catch(Exception e) {
	    try {
		String p = provider;
		if (!t) {
		    if (p == null) {
			return Signature.getInstance(algorithmName.getShortName());
		    }
		    p = algorithmName.getShortName();
		}
		return Signature.getInstance(p, provider);
	    }catch(Exception e2) {
		try {
		    String p = provider;
		    if (!t) {
			if (p == null) {
			    return Signature.getInstance(algorithmName.getLongName());
			}
			p = algorithmName.getLongName();
		    }
		    return Signature.getInstance(p, provider);
		}catch(Exception e3) {
		    throw new NoSuchAlgorithmException(messages[0] +
					     algorithmName.getLongName());
		}
	    }
	}
    }

    /**
     * A null provider makes every attempt search all installed providers.
     */
    public  Signature getDefaultSignature() throws
	NoSuchAlgorithmException {
	return getSignature((String) null);
    }

/**
 * obtains an algorithm implementation via the {@code javax.a.t} class
 * @return the requested engine
 * @param provider - the name of the provider (may be null)
 * @exception NoSuchAlgorithmException - if the spec cannot be resolved
 */
    public Cipher getCipher(String provider) throws
	NoSuchAlgorithmException {

	// Four attempts: getAlgorithmName (the registered name cut at its separator), then short name,
	// then long name, and last the full registered name. Cipher's own NoSuchPaddingException is
	// also caught and moves on to the next attempt.
	boolean t = bypass;
	try {
	    String p = provider;
	    if (!t) {
		if (p == null) {
		    return Cipher.getInstance(getAlgorithmName());
		}
		p = getAlgorithmName();
	    }
	    return Cipher.getInstance(p, provider);
	}catch(Exception e) {
	    try {
		String p = provider;
		if (!t) {
		    if (p == null) {
			return Cipher.getInstance(algorithmName.getShortName());
		    }
		    p = algorithmName.getShortName();
		}
		return Cipher.getInstance(p, provider);
	    }catch(Exception e2) {
		try {
		    String p = provider;
		    if (!t) {
			if (p == null) {
			    return Cipher.getInstance(algorithmName.getLongName());
			}
			p = algorithmName.getLongName();
		    }
		    return Cipher.getInstance(p, provider);
		}catch(Exception e3) {
		    try {
			String p = provider;
			if (!t) {
			    if (p == null) {
				return Cipher.getInstance(getRegisteredName());
			    }
			    p = getRegisteredName();
			}
			return Cipher.getInstance(p, provider);
		    }catch(Exception e4) {
			throw new NoSuchAlgorithmException(messages[0] +
						 algorithmName.getLongName());
		    }
		}
	    }
	}
    }

    /**
     * Same chain as getCipher, with every provider searched.
     */
    public  Cipher getDefaultCipher() throws
	NoSuchAlgorithmException {
	return getCipher((String) null);
    }

/**
 * obtains the algorithm name alone
 * @return the algorithm name
 * @exception NoSuchAlgorithmException - if no name is registered
 */
    public String getAlgorithmName() throws NoSuchAlgorithmException {
	// Propagates the NoSuchAlgorithmException that getRegisteredName throws for an unregistered
	// id. indexOf returns -1 when the literal is absent, and in that case the name is returned
	// whole.
	String candidate = getRegisteredName();
	int index = candidate.indexOf("");
	if (index == -1) {
	    return candidate;
	}else {
	    return candidate.substring(0,index);
	}
    }

/**
 * obtains the encoded algorithm parameters - may be null
 * @return the Asn1Value value of the algorithms parameters
 */
    public  Asn1Value getParams() {
	// The held object itself. It may be null, or an ASN.1 NULL after buildEncoding has defaulted
	// it.
	return encodedParams;
    }

/**
 * obtains the long name of the algorithm id of this ProviderSpec
 * @return the long name of the ObjectId
 */
    public String getProviderName() {
	// Returns the id's long name, the same text that the error messages append.
	return algorithmName.getLongName();
    }

/**
 * obtains a MessageDigest for this spec
 * @return a digest engine configured to match this spec
 */
    public  MessageDigest getDigest(String provider)
	throws NoSuchAlgorithmException {
     // The same three-step chain as getSignature: registered name, short name, long name. Each
     // failure, including an unknown provider, moves on to the next.
     boolean t = bypass;
     try {
	 String p = provider;
	 if (!t) {
	     if (p == null)
		 return MessageDigest.getInstance(getRegisteredName());
	     p = getRegisteredName();
	 }
	 return MessageDigest.getInstance(p, provider);
     }catch(Exception e) {
	try {
	    String p = provider;
	    if (!t) {
		if (p == null)
		    return MessageDigest.getInstance(algorithmName.getShortName());
		p = algorithmName.getShortName();
	    }
	    return MessageDigest.getInstance(p, provider);
        }catch(Exception e2) {
	    try {
		String p = provider;
		if (!t) {
		    if (p == null)
			return MessageDigest.getInstance(algorithmName.getLongName());
		    p = algorithmName.getLongName();
		}
		return MessageDigest.getInstance(p, provider);
	    }catch(Exception e3) {
		throw new NoSuchAlgorithmException(messages[0]+ algorithmName.getLongName());
	    }
	}
      }
    }

    public  MessageDigest getDefaultDigest() throws
	NoSuchAlgorithmException {
	return getDigest(null);
    }

/**
 * obtains a {@code javax.a.p} engine for this spec
 * @return an engine configured to match this spec
 */
    public javax.crypto.Mac getMac(String provider)
	throws NoSuchAlgorithmException {
     // The same three-step chain as getSignature, applied to MAC engines.
     boolean t = bypass;
     try {
	 String p = provider;
	 if (!t) {
	     if (p == null)
		 return javax.crypto.Mac.getInstance(getRegisteredName());
	     p = getRegisteredName();
	 }
	 return javax.crypto.Mac.getInstance(p, provider);
     }catch(Exception e) {
	try {
	    String p = provider;
	    if (!t) {
		if (p == null)
		    return javax.crypto.Mac.getInstance(algorithmName.getShortName());
		p = algorithmName.getShortName();
	    }
	    return javax.crypto.Mac.getInstance(p, provider);
        }catch(Exception e2) {
	    try {
		String p = provider;
		if (!t) {
		    if (p == null)
			return javax.crypto.Mac.getInstance(algorithmName.getLongName());
		    p = algorithmName.getLongName();
		}
		return javax.crypto.Mac.getInstance(p, provider);
	    }catch(Exception e3) {
		throw new NoSuchAlgorithmException(messages[0]+
					     algorithmName.getLongName());
	    }
	}
      }
    }

    public javax.crypto.Mac getDefaultMac() throws
	NoSuchAlgorithmException {
	return getMac(null);
    }

/**
 * obtains a KeyPairGenerator for this spec
 * @return a KeyPairGenerator engine configured to match this spec
 */
    public  KeyPairGenerator getKeyPairGenerator(String
		 provider) throws NoSuchAlgorithmException {
     // The same three-step chain as getSignature. Only the first attempt depends on registration.
     boolean t = bypass;
     try {
	 String p = provider;
	 if (!t) {
	     if (p == null)
		 return KeyPairGenerator.getInstance(getRegisteredName());
	     p = getRegisteredName();
	 }
	 return KeyPairGenerator.getInstance(p, provider);
     }catch(Exception e) {
	try {
	    String p = provider;
	    if (!t) {
		if (p == null)
		    return KeyPairGenerator.getInstance(algorithmName.getShortName());
		p = algorithmName.getShortName();
	    }
	    return KeyPairGenerator.getInstance(p, provider);
        }catch(Exception e2) {
	    try {
	    String p = provider;
	    if (!t) {
		if (p == null)
		    return KeyPairGenerator.getInstance(algorithmName.getLongName());
		p = algorithmName.getLongName();
	    }
	    return KeyPairGenerator.getInstance(p, provider);
	    }catch(Exception e3) {
		throw new NoSuchAlgorithmException(messages[0] +
		     algorithmName.getLongName());
	    }
	}
      }
    }

    public  KeyPairGenerator getDefaultKeyPairGenerator() throws
	NoSuchAlgorithmException {
	return getKeyPairGenerator(null);
    }

/**
 * obtains a {@code javax.a.n} engine for this spec
 * @return an engine configured to match this spec
 */
    public  javax.crypto.KeyAgreement getKeyAgreement(String provider)
	throws NoSuchAlgorithmException {
     // Four attempts, like getCipher: first getAlgorithmName, then short name, then long name, and
     // last the full registered name.
     boolean t = bypass;
     try {
	 String p = provider;
	 if (!t) {
	     if (p == null)
		 return javax.crypto.KeyAgreement.getInstance(getAlgorithmName());
	     p = getAlgorithmName();
	 }
	 return javax.crypto.KeyAgreement.getInstance(p, provider);
     }catch(Exception e) {
	try {
	    String p = provider;
	    if (!t) {
		if (p == null)
		    return javax.crypto.KeyAgreement.getInstance(algorithmName.getShortName());
		p = algorithmName.getShortName();
	    }
	    return javax.crypto.KeyAgreement.getInstance(p, provider);
        }catch(Exception e2) {
	    try {
	    String p = provider;
	    if (!t) {
		if (p == null)
		    return javax.crypto.KeyAgreement.getInstance(algorithmName.getLongName());
		p = algorithmName.getLongName();
	    }
	    return javax.crypto.KeyAgreement.getInstance(p, provider);
	    }catch(Exception e3) {
		try {
		String p = provider;
		if (!t) {
		    if (p == null)
			return javax.crypto.KeyAgreement.getInstance(getRegisteredName());
		    p = getRegisteredName();
		}
		return javax.crypto.KeyAgreement.getInstance(p, provider);
		}catch(Exception e4) {
		throw new NoSuchAlgorithmException(messages[0] +
		     algorithmName.getLongName());
		}
	    }
	}
      }
    }

    public  javax.crypto.KeyAgreement getDefaultKeyAgreement() throws
	NoSuchAlgorithmException {
	return getKeyAgreement(null);
    }

/**
 * obtains a KeyFactory for this spec
 * @return a KeyFactory engine configured to match this spec
 */
    public  KeyFactory getKeyFactory(String provider)
	throws NoSuchAlgorithmException {
     // The same three-step chain as getSignature, applied to key factories.
     boolean t = bypass;
     try {
	 String p = provider;
	 if (!t) {
	     if (p == null)
		 return KeyFactory.getInstance(getRegisteredName());
	     p = getRegisteredName();
	 }
	 return KeyFactory.getInstance(p, provider);
     }catch(Exception e) {
	try {
	    String p = provider;
	    if (!t) {
		if (p == null)
		    return KeyFactory.getInstance(algorithmName.getShortName());
		p = algorithmName.getShortName();
	    }
	    return KeyFactory.getInstance(p, provider);
        }catch(Exception e2) {
	    try {
	    String p = provider;
	    if (!t) {
		if (p == null)
		    return KeyFactory.getInstance(algorithmName.getLongName());
		p = algorithmName.getLongName();
	    }
	    return KeyFactory.getInstance(p, provider);
	    }catch(Exception e3) {
		throw new NoSuchAlgorithmException(messages[0] +
		     algorithmName.getLongName());
	    }
	}
      }
    }

    public  KeyFactory getDefaultKeyFactory() throws
	NoSuchAlgorithmException {
	return getKeyFactory(null);
    }

/**
 * obtains a {@code javax.a.l} engine for this spec
 * @return an engine configured to match this spec
 */
    public  java.security.KeyStore getKeyStore(String provider)
	throws NoSuchAlgorithmException {
     // KeyStore.getInstance reports a missing type as KeyStoreException. The broad catch folds
     // that into the chain, and the final failure is still a NoSuchAlgorithmException.
     boolean t = bypass;
     try {
	 String p = provider;
	 if (!t) {
	     if (p == null)
		 return java.security.KeyStore.getInstance(getRegisteredName());
	     p = getRegisteredName();
	 }
	 return java.security.KeyStore.getInstance(p, provider);
     }catch(Exception e) {
	try {
	    String p = provider;
	    if (!t) {
		if (p == null)
		    return java.security.KeyStore.getInstance(algorithmName.getShortName());
		p = algorithmName.getShortName();
	    }
	    return java.security.KeyStore.getInstance(p, provider);
        }catch(Exception e2) {
	    try {
	    String p = provider;
	    if (!t) {
		if (p == null)
		    return java.security.KeyStore.getInstance(algorithmName.getLongName());
		p = algorithmName.getLongName();
	    }
	    return java.security.KeyStore.getInstance(p, provider);
	    }catch(Exception e3) {
		throw new NoSuchAlgorithmException(messages[0] +
		     algorithmName.getLongName());
	    }
	}
      }
    }

    public  java.security.KeyStore getDefaultKeyStore() throws
	NoSuchAlgorithmException {
	return getKeyStore(null);
    }

    /**
     * Tries engine kinds in a fixed order: digest, signature, SecureRandom, KeyStore, then
     * KeyFactory. The first kind that resolves is returned, so an id that resolves both as a
     * digest and as a signature yields the digest. Cipher, Mac, KeyPairGenerator and KeyAgreement
     * are not among the kinds tried.
     */
    public  Object getProviderObject(String provider)
	throws NoSuchAlgorithmException {
	try {
	   if (provider == null) {
		return getDefaultDigest();
	   }else {
		return getDigest(provider);
	   }
	}catch(Exception e) {
	    try {
		if (provider == null) {
		    return getDefaultSignature();
		}else {
		    return getSignature(provider);
		}
	    }catch(Exception e2) {
		try {
		    if (provider == null) {
			return getDefaultSecureRandom();
		    }else {
			return getSecureRandom(provider);
		    }
		}catch(Exception e3) {
		    try {
			if (provider == null) {
			    return getDefaultKeyStore();
			}else {
			    return getKeyStore(provider);
			}
		    }catch(Exception e4) {
			try {
			    if (provider == null) {
				return getDefaultKeyFactory();
			    }else {
				return getKeyFactory(provider);
			    }
			}catch(Exception e5) {
	    throw new NoSuchAlgorithmException(messages[0]+ algorithmName.getLongName());
			}
		    }
		 }
	     }
	}
    }

    /**
     * Same as getProviderObject with every installed provider searched.
     */
    public  Object getDefaultObject() throws
	NoSuchAlgorithmException {
	return getProviderObject(null);
    }

    public  String getRegisteredName() throws
	NoSuchAlgorithmException {
	// The match depends on ObjectId's equals and hashCode, so an equal id built elsewhere finds
	// the same name.
	String s = (String) namesByAlgorithm.get(algorithmName);
	// With bypass off, a missing entry throws with the long name appended. With bypass on, null is
	// returned, and callers pass it on as an algorithm name.
	if (!bypass && s == null) {
	    throw new NoSuchAlgorithmException(messages[1]
		+ getProviderName());
	}
	return s;
    }

/**
 * obtains a {@code javax.a.e} engine for this spec
 * @return an engine configured to match this spec
 * @exception NoSuchAlgorithmException if the algorithm and any alternate 
 * names are invalid
 */
    public  java.security.SecureRandom getSecureRandom(String provider)
	throws NoSuchAlgorithmException {
	// The same three-step chain as getSignature, applied to random number generator engines.
	boolean t = bypass;
	try {
	    String p = provider;
	    if (!t) {
		if (p == null)
		    return java.security.SecureRandom.getInstance(getRegisteredName());
		p = getRegisteredName();
	    }
	    return java.security.SecureRandom.getInstance(p, provider);
	}catch(Exception e) {
	    try {
		String p = provider;
		if (!t) {
		    if (p == null)
			return java.security.SecureRandom.getInstance(algorithmName.getShortName());
		    p = algorithmName.getShortName();
		}
		return java.security.SecureRandom.getInstance(p, provider);
	    }catch(Exception e2) {
		try {
		    String p = provider;
		    if (!t) {
			if (p == null)
			    return java.security.SecureRandom.getInstance(algorithmName.getLongName());
			p = algorithmName.getLongName();
		    }
		    return java.security.SecureRandom.getInstance(p, provider);
		}catch(Exception e3) {
		    throw new NoSuchAlgorithmException(messages[0]+ 
					     algorithmName.getLongName());
		}
	    }
	}
    }

    public java.security.SecureRandom getDefaultSecureRandom() throws
	NoSuchAlgorithmException {
	return getSecureRandom(null);
    }

    /**
     * Four attempts, like getCipher: getAlgorithmName, short name, long name, then the full
     * registered name. Provider errors are folded into NoSuchAlgorithmException here. Its caller,
     * getParameters, uses it only when no algorithm name is given.
     */
    private AlgorithmParameters createParameters(String provider) throws
	NoSuchAlgorithmException {
	boolean t = bypass;
	try {
	    String p = provider;
	    if (!t) {
		if (p == null)
		    return AlgorithmParameters.getInstance(getAlgorithmName());
		p = getAlgorithmName();
	    }
	    return AlgorithmParameters.getInstance(p, provider);
	}catch(Exception e) {
	    try {
		String p = provider;
		if (!t) {
		    if (p == null)
			return AlgorithmParameters.getInstance(
			    algorithmName.getShortName());
		    p = algorithmName.getShortName();
		}
		return AlgorithmParameters.getInstance(p, provider);
	    }catch(Exception e2) {
		try {
		    String p = provider;
		    if (!t) {
			if (p == null)
			    return AlgorithmParameters.getInstance(
				algorithmName.getLongName());
			p = algorithmName.getLongName();
		    }
		    return AlgorithmParameters.getInstance(p, provider);
		 }catch(Exception e3) {
		     try {
			 String p = provider;
			 if (!t) {
			     if (p == null)
				 return AlgorithmParameters.getInstance(
					    getRegisteredName());
			     p = getRegisteredName();
			 }
			 return AlgorithmParameters.getInstance(p, provider);
		     }catch(Exception e4) {
			throw new NoSuchAlgorithmException(messages[0]+
					     algorithmName.getLongName());
		    }
		 }
	    }
	}
    }

    /**
     * Same as createParameters with every installed provider searched.
     */
    private AlgorithmParameters createDefaultParameters() throws
        NoSuchAlgorithmException {
	return createParameters(null);
    }

    /**
     * obtains the AlgorithmParameters used in this algorithm,
     * initialised from the held encoded parameters
     * @param algorithm - optional algorithm name
     * @param provider - provider may be null
     * @return the initialised AlgorithmParameters
     * @exception NoSuchAlgorithmException if no parameters are held
     * or the provider is unknown
     */
    public AlgorithmParameters getParameters(String algorithm,
					     String provider) 
			throws NoSuchAlgorithmException {
	// Requires held parameters that are not an ASN.1 NULL, and otherwise throws with message 5. A
	// null algorithm resolves through the createParameters name chain. A given algorithm is looked
	// up directly, in the named provider or in all providers. The engine is then initialised from
	// the DER encoding of the held value.
	boolean t = bypass;
	try {
	    Asn1Value c = encodedParams;
	    // With bypass off, null parameters short-circuit here and go to the throwing branch.
	    if ((t || c != null) &&
		      !c.matches(Asn1Tag.NULL)) {
		AlgorithmParameters as = null;
		String p = algorithm;
		if (t) {
		    as = AlgorithmParameters.getInstance(algorithm,
							 provider);
		}else if (p == null) {
		    as = createParameters(provider);
		}else {
		    // The variable is reused to hold the provider, which decides between the one- and
		    // two-argument lookups.
		    p = provider;
		    if (p == null) {
			as = AlgorithmParameters.getInstance(algorithm);
		    }else {
			as = AlgorithmParameters.getInstance(algorithm,
							     provider);
		    }
		}
		// The engine parses these bytes. Bytes it does not accept for the chosen algorithm raise
		// an IOException, which is rethrown unchecked below.
		as.init(Serializer.encode(this.encodedParams));
		return as;
	    }else {
		throw new NoSuchAlgorithmException(messages[5]);
	    }
	}catch(NoSuchProviderException e) {
	    throw new NoSuchAlgorithmException(messages[6] + provider);
	}catch(IOException ioex) {
	    throw new RuntimeException(ioex.toString());
	}
    }

    /**
     * Looks the algorithm up by name in all installed providers.
     */
    public AlgorithmParameters getParametersByName(String
					algorithm) throws NoSuchAlgorithmException {
	return getParameters(algorithm, null);
    }

    /**
     * obtains the AlgorithmParameters used in this algorithm
     * uses the default algorithm name and provider.
     * Returns null if no parameters were supplied.
     */
    public AlgorithmParameters getDefaultParameters() throws NoSuchAlgorithmException {
	// An explicit ASN.1 NULL also returns null instead of throwing. Real parameters are resolved
	// through the createParameters name chain and searched in every provider.
	boolean t = bypass;
	Asn1Value c = encodedParams;
	if (t || c != null) {
	    if (!encodedParams.matches(Asn1Tag.NULL)) {
		return getParameters((String) null, (String) null);
	    }else {
		return null;
	    }
	}
	return null;
    }

    /**
     * Returns a clone, so changing the parameters or the flag on the result leaves the registered
     * instance unchanged. The clone still shares the id and parameter objects with the registered
     * instance. Unknown names give null. With bypass on, the registered instance itself is
     * returned.
     */
    public static ProviderSpec lookup(String commonName) {
	ProviderSpec sl = (ProviderSpec) specsByName.get(commonName);
	if (bypass) {
	    return sl;
	}
	if (sl == null) {
	    return null;
	}else {
	    return (ProviderSpec) sl.clone();
	}
    }

    /**
     * Returns the held ObjectId itself, not a copy.
     */
    public ObjectId getAlgorithmId() {
	return this.algorithmName;
    }

    /**
     * Only the ids are compared, so specs that differ only in parameters or in useDefault are
     * equal. This matches hashCode.
     */
    public boolean equals(Object obj) {
	boolean t = bypass;
	if (t) {
	    return obj instanceof ProviderSpec;
	}
	if (obj instanceof ProviderSpec) {
	    return (algorithmName.equals(((ProviderSpec)obj).algorithmName));
	}
	return false;
    }

    /**
     * Affects only later getEncoding calls. The held parameters stay unchanged until buildEncoding
     * defaults them.
     */
    public void setDefaultFlag(boolean useDefault) {
	this.useDefault = useDefault;
    }

    /**
     * Expects element 0 to be an ObjectId. Parameters are read only when there are exactly two
     * elements. With one element, or with more than two, any parameters already held are kept. Any
     * exception, such as a wrong type or a missing element, becomes a CertException with message
     * 2, and by then the id may already have been replaced.
     */
    public void load(Asn1Value c) throws CertException {
	boolean t = bypass;
	try {
	    this.algorithmName = (ObjectId) c.get(0);
	    if (!t && c.size() == 2) {
		this.encodedParams = c.get(1);
	    }
        }catch(Exception ex1) {
	    throw new CertException(messages[2]);
	}
    }

    /**
     * A shallow copy built with the no-argument constructor, so it is not registered in either
     * table. It shares the id and parameter objects with the source.
     */
    public Object clone() {
	ProviderSpec ps = new ProviderSpec();
	ps.algorithmName = algorithmName;
	ps.encodedParams = encodedParams;
	ps.useDefault = useDefault;
	return ps;
    }

    /**
     * Moves a registration to a new id. It reads the old name, replaces the id, then maps the new
     * id to that name and the name to ps. The old id's entry stays in namesByAlgorithm. If the old
     * id has no name, Hashtable rejects the null value and false is returned, but the id has
     * already been replaced.
     */
    public static boolean updateKey(ProviderSpec ps, ObjectId newVal) {
	try {
	    String provName = (String) namesByAlgorithm.get(ps.algorithmName);
	    ps.algorithmName = newVal;
	    namesByAlgorithm.put(newVal, provName);
	    specsByName.put(provName, ps);
            return true;
        }catch(Exception e) {
	    return false;
	}
    }

    /**
     * Builds a new id whose first part is name. The long name and the parameter name are kept only
     * where they differ from the short name. For example, with short name a, long name b and
     * parameter name a, the new id is ObjectId(name, b). The new id is then registered under the
     * old registered name, as in updateKey.
     */
    public static boolean rename(ProviderSpec ps, String name) {
	try {
	    String shortName = ps.algorithmName.getShortName();
	    String longName = ps.algorithmName.getLongName();
	    String paramName = ps.algorithmName.getParameterName();
	    String provName = (String) namesByAlgorithm.get(ps.algorithmName);
	    ObjectId newId = null;
	    if (bypass) {
		if (longName.equals(shortName)) {
		    newId = new ObjectId(name,longName);
		}else {
		    newId = new ObjectId(name,longName,
					  paramName);
		}
	    }else if (longName.equals(shortName)) {
		if (paramName.equals(shortName)) {
		    newId = new ObjectId(name);
		}else {
	    	    // When only the parameter name differs, the middle part is left empty and the
	    	    // parameter name is kept.
	    	    newId = new ObjectId(name, "", paramName);
		}
	    }else {
		if (paramName.equals(shortName)) {
		    newId = new ObjectId(name,longName);
		}else {
        	    newId = new ObjectId(name,longName,
					  paramName);
		}
	    }
	    ps.algorithmName = newId;
	    namesByAlgorithm.put(newId, provName);
	    specsByName.put(provName, ps);
            return true;
        }catch(Exception e) {
	    return false;
	}
    }

    /**
     * Registers through the three-argument constructor first, then overrides the encoding default
     * that the no-argument constructor set.
     */
    public ProviderSpec(String name, String parameters,
			String commonName, boolean useDefault) {
	this(name, parameters, commonName);
	this.useDefault = useDefault;
    }

    /**
     * Registers this instance in both tables. A later spec with the same commonName replaces it in
     * specsByName, and a later spec with an equal id replaces its name in namesByAlgorithm.
     */
    public ProviderSpec(String algorithmName,
	String parameterEncoding,
	String commonName) {

	this();
	this.algorithmName = new ObjectId(algorithmName,
			     parameterEncoding);
	namesByAlgorithm.put(this.algorithmName, commonName);
	specsByName.put(commonName, this);
    }

    /**
     * Builds the id the same way as the three-argument constructor, but registers nothing.
     */
    public ProviderSpec(String algorithmName,
	String parameterEncoding) {

	this();
	this.algorithmName = new ObjectId(algorithmName,
			     parameterEncoding);
    }

    /**
     * Stores both references as given. The parameters may be null or an ASN.1 NULL.
     */
    public ProviderSpec(ObjectId algorithmName,
	Asn1Value parameterEncoding) {
	this();
	this.algorithmName = algorithmName;
	this.encodedParams = parameterEncoding;
    }

    /**
     * With no parameters held, getEncoding writes a NULL or leaves the field out, according to
     * useDefault.
     */
    public ProviderSpec(ObjectId algorithmName) {
	this();
	this.algorithmName = algorithmName;
	this.encodedParams = null;
    }

    /**
     * builds from a Decoder
     */
    public ProviderSpec(Decoder dv) throws IOException {
	this();
   	// Reads the enclosing SEQUENCE and then the id. Failures in these reads propagate as
   	// IOException unchanged.
   	Decoder dvc = dv.readSequence();
    	this.algorithmName  = dvc.readObjectId();
	try {
	    // A peek of -1 means the SEQUENCE has no bytes left, so the parameter field was absent.
	    // With bypass on, the parameters are never read.
	    if (!bypass && dvc.peek() != -1) {
		this.encodedParams = Serializer.read(dvc);
	    }
	}catch(CertException cex) {
	    // Parameter parse errors become an IOException carrying message 4, without the cause.
	    throw new IOException(messages[4]);
	}
    }

    /**
     * builds from an encoded Asn1Value object
     */
    public ProviderSpec(Asn1Value c) throws CertException {
	// All parsing and its error handling happen in load.
	this();
	load(c);
    }

    // arrays of two or more chars pass unchanged; a single char is flipped; an empty array never returns
      private static char[] xorChars(String text) {

	char[] work = text.toCharArray();
	int length;
	// The loop body runs once for every input. A length of 0, or of 2 or more, returns the array
	// unchanged, so only a one-char input reaches the flip below.
	do {
	    length = work.length;
	    if (length >= 2 || length == 0) {
		return work;
	    }
	} while (length == 0);
	work[0] ^= 0x44;
	return work;
	}

    // removes the position-dependent xor mask from every char
    private static String decodeString(char[] buf) {

	// The XOR works in place, so the caller's array is changed. The mask cycles every five
	// positions; for example, index 7 gives 7 % 5 = 2 and so uses 0x3E.
	int i = 0;
	while (i < buf.length) {
	    buf[i] ^= ( (i % 5) == 0 ) ? 0x26 :
			( (i % 5) == 1 ? 0x44 :
			( (i % 5) == 2 ? 0x3E :
			( (i % 5) == 3 ? 0x2E : 0x44 )));
	    i++;
	}
	// Interning makes equal results share one String instance.
	return new String(buf).intern();
}
}

/* end ProviderSpec.java */
