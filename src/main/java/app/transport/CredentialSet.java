/*
 * Holds certificate chains and key material in five parallel slots, reached through toIndex from
 * key types 1, 2, 3, 4 and 257. Chains arrive through setChain and setChainAuto, usually via
 * setChainAndKey, while KEYS receives KeyPairs in slots 0 and 1 from setKeyPairForSize and DH
 * parameter specs in slots 2 to 4 from setKeyForSize. loadKeyPair fills an empty KEYS slot lazily:
 * first from the DH parameters carried by the chains in slots 3 and 4, then from a static cache
 * shared by every instance, generating a key pair when the cache slot is empty. addDefaultSuites
 * drops the suite groups of slots without a chain before the superclass adds its defaults.
 */
package app.transport;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class CredentialSet extends CertSelector implements Cloneable
{
	/**
	 * Turned on by setIssuers with any non-null argument or by setClientAuth, and reported by
	 * toString.
	 */
	private boolean clientAuth;
	/**
	 * Defaults to {1, 2, 3, 4} in the seeded constructor; setSupportedGroups replaces it only
	 * after every entry passes TlsContext.isSupportedGroup.
	 */
	private int[] supportedGroups;
	byte[] issuerBytes;
	Principal[] acceptedIssuers;
	/**
	 * Static and shared by all instances: initCache puts DH parameter specs in slots 2 to 4, and
	 * loadKeyPair stores generated key pairs in slots 0 and 1.
	 */
	private static Object[] paramCache;
	
	/**
	 * These constants are the CipherSuites arrays themselves; RSA_EXPORT_SUITES uses the ALT group
	 * of slot 0, the others use the MAIN group of their slot.
	 */
	public static final CipherSuites ALL_SUITES[] = CipherSuites.FULL_SET;
	
	public static final CipherSuites DH_DSS_SUITES[] = CipherSuites.SLOT4_MAIN;
	
	public static final CipherSuites DH_RSA_SUITES[] = CipherSuites.SLOT3_MAIN;
	
	public static final CipherSuites DHE_DSS_SUITES[] = CipherSuites.SLOT2_MAIN;
	
	public static final CipherSuites RSA_EXPORT_SUITES[] = CipherSuites.SLOT0_ALT;
	
	public static final CipherSuites RSA_SUITES[] = CipherSuites.SLOT0_MAIN;
	
	public static final CipherSuites DHE_RSA_SUITES[] = CipherSuites.SLOT1_MAIN;
	
	/**
	 * CHAINS and KEYS are parallel arrays indexed by SLOT_0 to SLOT_4; a null entry in CHAINS
	 * means no certificate for that key type.
	 */
	private CertChain CHAINS[];
	private Object[] KEYS;
	static final int SLOT_0 = 0;
	static final int SLOT_1 = 1;
	static final int SLOT_2 = 2;
	static final int SLOT_3 = 3;
	static final int SLOT_4 = 4;
	/**
	 * Inclusive bounds for the loops that visit every slot.
	 */
	private static final int INDEX_MIN = SLOT_0;
	private static final int INDEX_MAX = SLOT_4;
	/**
	 * One label per slot, used in log lines and toString; loadKeyPair also synchronizes on the
	 * entry for the slot being filled.
	 */
	private static final String SLOT_NAMES[] =
	{
		buildString(xorChars("")),
		buildString(xorChars("")),
		buildString(xorChars("")),
		buildString(xorChars("")),
		buildString(xorChars("")),
	};
	private static final int ALERT_LEVEL_MIN = 0;
	private static final int ALERT_LEVEL_MAX = 4;
	private static final int ALERT_LEVEL_FOUR = 4;
	private static final int ALERT_LEVEL_THREE = 3;
	private static final int ALERT_LEVEL_TWO = 2;
	private static final int ALERT_LEVEL_ONE = 1;
	private static final int ALERT_LEVEL_ZERO = 0;
	/**
	 * initCache parses these four values in base RADIX into two DH parameter specs.
	 */
	private static final String ENCODED_P1 = buildString(xorChars(""));	
	private static final String ENCODED_G1 = buildString(xorChars(""));
	private static final String ENCODED_P2 = buildString(xorChars(""));	
	private static final String ENCODED_G2 = buildString(xorChars(""));	
	private static final int RADIX = 36;		
	/**
	 * Text fragments chosen by index for exception messages, log lines and toString output.
	 */
	private static String MESSAGES[] = 
	{
		buildString(xorChars("")),//0
		buildString(xorChars("")),//1
		buildString(xorChars("")),//2
		buildString(xorChars("")),//3
		buildString(xorChars("")),//4
		buildString(xorChars("")),//5
		buildString(xorChars("")),//6
		buildString(xorChars("")),//7
		buildString(xorChars("")),//8
		buildString(xorChars("")),//9
		buildString(xorChars("")),//10
		buildString(xorChars("")),//11
		buildString(xorChars("")),//12
		buildString(xorChars("")),//13
		buildString(xorChars("")),//14
		buildString(xorChars("")),//15
		buildString(xorChars("")),//16
		buildString(xorChars("")),//17
		buildString(xorChars("")),//18
		buildString(xorChars("")),//19	
		buildString(xorChars("")),//20		
		buildString(xorChars("")),//21		
		buildString(xorChars("")),//22	
		buildString(xorChars("")),//23
	};
	
	public CredentialSet( SecureRandom random )
	{
		super(random);
        // Five entries, one for each of SLOT_0 to SLOT_4.
        CHAINS= new CertChain[5];
        KEYS  = new Object[5];       
        this.supportedGroups = new int[]{1, 2, 3, 4};        		
	}
    
    /**
     * Excludes the suite groups no installed chain can serve. The slot 1 groups are dropped only
     * when slots 0 and 1 are both empty, so a chain set only for type 257 keeps the slot 1 groups
     * while the slot 0 groups go.
     */
    public void addDefaultSuites()
    {
       CipherSuiteList suites = getSuiteList();
       if(CHAINS[SLOT_0] == null)
        {
            suites.exclude(CipherSuites.SLOT0_MAIN);
            suites.exclude(CipherSuites.SLOT0_EXTRA);
            suites.exclude(CipherSuites.SLOT0_ALT);
            suites.exclude(CipherSuites.SLOT0_LAST);
            // Nested: while slot 0 has a chain, the slot 1 groups stay even if slot 1 is empty.
            if(CHAINS[SLOT_1] == null)
            {
                suites.exclude(CipherSuites.SLOT1_MAIN);
                suites.exclude(CipherSuites.SLOT1_EXTRA);
            } 
        }        
        if(CHAINS[SLOT_2] == null)
        {
            suites.exclude(CipherSuites.SLOT2_MAIN);
            suites.exclude(CipherSuites.SLOT2_EXTRA);
            suites.exclude(CipherSuites.SLOT2_LAST);            
        } 
        if(CHAINS[SLOT_3] == null)
        {
            suites.exclude(CipherSuites.SLOT3_MAIN);
            suites.exclude(CipherSuites.SLOT3_EXTRA);
        } 
        if(CHAINS[SLOT_4] == null)
        {
            suites.exclude(CipherSuites.SLOT4_MAIN);
            suites.exclude(CipherSuites.SLOT4_EXTRA);
        } 
        // Runs after the exclusions are recorded in the suite list.
        super.addDefaultSuites();            
    }		
    
    /**
     * Only chains are cleared; KEYS keeps any loaded keys and parameters.
     */
    public void clearChains()
    {       
       for(int i = INDEX_MIN; i <= INDEX_MAX; i++)
	   {
           CHAINS[i] = null;   
	   }
    }       
	
	/**
	 * Appends the superclass text, then every non-null chain or a placeholder when none is set,
	 * then one line per slot saying whether KEYS holds a value, and finally the client-auth state.
	 */
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();		
		stringBuffer.append(super.toString());
		stringBuffer.append(MESSAGES[13]);			
		
		boolean isChainSet = false;
		for(int i = INDEX_MIN; i <= INDEX_MAX; i++)			
		{
			if(CHAINS[i] != null)
			{
				isChainSet = true;
				stringBuffer.append(CHAINS[i].toString());
			}
		}
		if(!isChainSet)
		{
			stringBuffer.append(MESSAGES[16]);
		}
		stringBuffer.append(MESSAGES[11]);	
			

		for(int i = INDEX_MIN; i <= INDEX_MAX; i++)			
		{
			appendSlot(stringBuffer, i);	
		}
		
		stringBuffer.append(MESSAGES[15]);
		
		if(clientAuth)
		{
			stringBuffer.append(MESSAGES[14]);
		}
		else
		{
			stringBuffer.append(MESSAGES[12]);
		}
		stringBuffer.append("\n");		
		return stringBuffer.toString();
	}
	
	/* Translate key type to CHAINS/KEYS index.
	 * Returns -1 if the key type has no slot.
	 */
	private static int toIndex(int keyType)
	{
		int index = -1;
	   	// Type 257 lands in SLOT_1 between types 1 and 2, so toIndex(2) is 2 while toIndex(257) is
	   	// 1.
	   	switch (keyType)
		{
			case 1:
				index = SLOT_0;
				break;

			case 2:
				index = SLOT_2;
				break;
				
			case 3:
				index = SLOT_3;
				break;
				
			case 4:
				index = SLOT_4;
				break;
								
			case 257:
				index = SLOT_1;
				break;
				
			default:
				// index = -1; Done above.
		}
		return index;		
	}	
	
    /**
     * Returns KEYS[index], filling it on first use. If the slot is empty, the DH parameters in the
     * chains of slots 3 and 4 are routed by modulus size first, which may fill slots 2 to 4. For
     * example, a 1024-bit DH certificate in slot 3 puts its parameters in KEYS[3], so a request
     * for index 3 uses them and never reaches the cache.
     */
    synchronized Object loadKeyPair( TlsEngine engine, int index )
    {
        if(KEYS[index] == null)
        {
            // The leaf certificates in slots 3 and 4 must carry DH public keys, because
            // setDhParamsFrom casts them.
            setDhParamsFrom(CHAINS[SLOT_3]);
            setDhParamsFrom(CHAINS[SLOT_4]);
           
            if(KEYS[index] == null)
            {
                // The method lock covers only this instance, so locking the slot label serializes
                // access to the static cache for that slot.
                synchronized(SLOT_NAMES[index])
                {
                    engine.log(new StringBuffer(MESSAGES[23]).
						append(SLOT_NAMES[index]).
                        append(MESSAGES[21]).
                        toString());

                    // initCache has to run before paramCache is read.
                    initCache();
                    if(paramCache[index] == null)                    
                    {
                        // Generate new key. 
						int keySize;
						// Reached only for slots 0 and 1, because initCache already fills slots 2
						// to 4. Slot 0 gets a 512-bit key and slot 1 a 1024-bit key.
						if(index == SLOT_0)
						{
							keySize = 512;
						}
						else
						{
							keySize = 1024; 
						}
                        paramCache[index] = 
                            generateKeyPair(engine, keySize, this);
                    }
                    // The cached object is shared by every instance that loads this slot.
                    KEYS[index] = paramCache[index];
                 }   
            }
            else
            {
                engine.log(new StringBuffer(MESSAGES[23]).
					append(SLOT_NAMES[index]).
                    append(MESSAGES[22]).
                    toString());
            }
        }
        // Depending on the slot this is a KeyPair or a DHParameterSpec, so callers cast the
        // result.
        return KEYS[index];
    }	
	
	/**
	 * Reports only whether the slot holds a value, not the value itself.
	 */
	private void appendSlot(StringBuffer stringBuffer, int index)
	{
		stringBuffer.append(MESSAGES[10]);
		stringBuffer.append(SLOT_NAMES[index]);
		stringBuffer.append(MESSAGES[8]);
		if(KEYS[index] != null)
		{
			stringBuffer.append(MESSAGES[7]);
		}
		else
		{
			stringBuffer.append(MESSAGES[9]);
		}
		stringBuffer.append("\n");
	}	
	
	/**
	 * Passing both arguments null disables client auth and keeps the earlier issuer fields;
	 * otherwise both arguments are stored, even if one of them is null.
	 */
	public void setIssuers( byte issuerBytes[], Principal[] issuers )
	{
		if((issuerBytes == null) && (issuers == null))
		{
			this.clientAuth = false;
		}
		else
		{
			this.clientAuth = true;
			this.issuerBytes = issuerBytes;
			this.acceptedIssuers = issuers;
		}
	}		

	/**
	 * Changes only the flag; the issuer fields stay as they are.
	 */
	public void setClientAuth( boolean clientAuth )
	{
		this.clientAuth = clientAuth;
	}

	public boolean getClientAuth()
	{
		return this.clientAuth;
	}	

	/**
	 * A key of 512 bits or fewer goes to slot 0, up to 1024 bits to slot 1, and anything larger
	 * throws.
	 */
	public void setKeyPair(KeyPair pair)
	{
		setKeyPairForSize(pair);
	}  	
	
	/**
	 * Throws the same exceptions as getChain for an unknown key type or an empty slot.
	 */
	PrivateKey getPrivateKey(int keyType)
	{
		return getChain(keyType).getPrivateKey();
	}	
	
	public void setKey(javax.crypto.spec.DHParameterSpec key)
	{
		setKeyAuto(key);
	}		
 	
	/**
	 * Returns the first cached parameter set, the one stored in slot 2.
	 */
	static javax.crypto.spec.DHParameterSpec getCachedParams()
	{
		initCache();
		return (javax.crypto.spec.DHParameterSpec)paramCache[SLOT_2];
	}      
	
	/**
	 * installCertificates, installChain and installChainForKey all convert the certificates to
	 * X509 and pass them to setChainAndKey.
	 */
	public void installCertificates(Certificate[] certs, PrivateKey privateKey )	
		throws CertificateException		
	{
		setChainAndKey(TlsContext.toX509Chain(certs), privateKey);
	}		
	
	public void installChain(Certificate[] certs, PrivateKey privateKey)
		throws CertificateException
	{
		setChainAndKey(TlsContext.toX509Chain(certs), privateKey);
	}	
	
	
	public void installChainForKey(Certificate certificates[], PrivateKey key)
		throws CertificateException
	{
		setChainAndKey(TlsContext.toX509Chain(certificates), key);
	}	
	
	X509Certificate[] getCertificates(int keyType)
	{
		return getChain(keyType).getCertificates();
	}	

	/**
	 * Option type 2 is always rejected; every other type goes to the superclass.
	 */
	public void setOption( int valueType, int value )
	{	
		switch(valueType)
		{
			case 2:
				throw new IllegalArgumentException(MESSAGES[0]);

			default:
				// Standard processing.
				super.setOption(valueType, value);
				break;
		}
	}	
	
	public void setSupportedGroups(int[] groups)
	{
		// Every entry is checked before the assignment, so one bad group leaves the previous array
		// in place; a null array throws NullPointerException.
		for(int i = 0; i < groups.length; i++)
		{
			if(!TlsContext.isSupportedGroup(groups[i]))
			{
				throw new IllegalArgumentException(new StringBuffer(MESSAGES[17]).append(groups[i]).toString());
			}
		}
		// The caller's array is stored as given.
		supportedGroups = groups;
	}
	
	/*-----------------------------------------------------------------
	setChain:
	Add the given chain to the slot specified by keyType.
	keyType: 1, 2, 3, 4, or 257.
	IllegalArgumentException:  
		IF keyType has no slot.
	-----------------------------------------------------------------*/
	public void setChain(CertChain chain, int keyType)
	{
		int index = toIndex(keyType);
		{
			if(index < 0)
			{
				throw new IllegalArgumentException(MESSAGES[1]);
			}
			else
			{
				// A null chain clears the slot.
				CHAINS[index] = chain;
			}
		}
	}	
	
	
	public void setChainAuto(CertChain chain)
	{
		// A type 1 chain fills slot 1 first and then slot 0; any other type fills only its own
		// slot, and a type with no slot throws from setChain.
		int keyType = chain.getKeyType();		
		if(keyType == 1)
		{
			// Type 1 also fills the slot for type 257.
			setChain(chain, 257);
		}
		setChain(chain, keyType);
	}	

	/**
	 * Does nothing for a null chain; otherwise the leaf certificate's public key must be a DH key,
	 * and its parameters are routed by modulus size through setKeyAuto.
	 */
	private void setDhParamsFrom( CertChain chain )
	{
		if(chain != null)
		{
			X509Certificate[] certChain = chain.getCertificates();
			javax.crypto.interfaces.DHPublicKey dhPublicKey =
				(javax.crypto.interfaces.DHPublicKey)certChain[0].getPublicKey();
			javax.crypto.spec.DHParameterSpec dhParams = dhPublicKey.getParams();
			setKeyAuto(dhParams);
		}
	}
	
	/**
	 * The key type, and so the slot, comes from the new CertChain.
	 */
	public void setChainAndKey( X509Certificate certificates[], PrivateKey key)
	{
		CertChain chain = 
			new CertChain(certificates, key);
		setChainAuto(chain);		
	}
	
   /**
    * An unknown key type throws IllegalArgumentException; a known type whose slot is empty throws
    * NullPointerException.
    */
   public CertChain getChain( int keyType )
    {
		int index = toIndex(keyType);
		if(index < 0)
		{
			throw new IllegalArgumentException(new StringBuffer(MESSAGES[20]).append(keyType).toString());
		}
		CertChain chain = CHAINS[index];
		if (chain == null)
		{
			throw new NullPointerException(new StringBuffer(MESSAGES[19]).append(CertMatcher.keyTypeName(keyType)).append(MESSAGES[18]).toString());
		}			
        return chain;
    }
   
	/**
	 * min is a modulus size in bits. For example, 512 goes to slot 2; 768 goes to slot 3, and also
	 * to slot 4 if slot 4 is empty; 2048 goes to slot 4 only.
	 */
	public void setKeyForSize(javax.crypto.spec.DHParameterSpec key, int min)
	{
		if( min <= 512 )
		{
			KEYS[SLOT_2] = key;
		}
		else if( min <= 1024 )
		{
			KEYS[SLOT_3] = key;
			// An existing slot 4 entry is kept, so larger parameters are not overwritten by
			// 1024-bit ones.
			if( KEYS[SLOT_4] == null )
			{
				KEYS[SLOT_4] = key;
			}
		}
		else
		{
			KEYS[SLOT_4] = key;
		}
	}
	
	public boolean isClientAuth()
	{
		return this.getClientAuth();
	}
	
	/**
	 * Sizes by the bit length of p; a 1024-bit prime gives 1024, which lands in slot 3.
	 */
	public void setKeyAuto(javax.crypto.spec.DHParameterSpec key)
	{
		BigInteger nModulus = key.getP();
		int modSize = nModulus.bitLength();
		setKeyForSize(key, modSize);
	}	
	
	/**
	 * The size comes from CertMatcher.getKeySize; the thresholds match setKeyForSize but target
	 * slots 0 and 1.
	 */
	public void setKeyPairForSize(KeyPair keyPair)
	{
		PublicKey publicKey =
			keyPair.getPublic();
		int modSize =  
			CertMatcher.getKeySize(publicKey); 
		
		if( modSize <= 512 )
		{
			KEYS[SLOT_0] = keyPair;
		}
		else if( modSize <= 1024 )
		{
			KEYS[SLOT_1] = keyPair;
		}
		else
		{
			throw new IllegalArgumentException(MESSAGES[6]);
		}
	}
	
	public CredentialSet(CredentialSet saved)
	{
		// this(0) skips the array allocation; copyFrom supplies the arrays instead.
		this(0);
		copyFrom(saved);
	}
	
	CredentialSet(int dummy)
	{
		super(dummy);
	}
	
	public CredentialSet()
	{
		// Passes a null random to the seeded constructor.
		this((SecureRandom)null);
	}
	
	void copyFrom(CredentialSet saved)
	{
		super.copyFrom(saved);
		// The arrays are cloned shallowly, so replacing a slot in the copy leaves the original
		// alone, while the chain and key objects themselves are shared.
		CHAINS = saved.CHAINS.clone();
		KEYS = saved.KEYS.clone();
		clientAuth = saved.clientAuth;
		// The supported groups and issuer arrays are shared with the source, not cloned.
		supportedGroups = saved.supportedGroups;
		issuerBytes = saved.issuerBytes;
		acceptedIssuers = saved.acceptedIssuers;
	}	
	
	// Clonable interface.
	public Object clone()
	{
		// Builds the copy through the copy constructor rather than Object.clone.
		return new CredentialSet(this);
	}
	
	public int[] getSupportedGroups()
	{
		// Returns the internal array, so changes made by the caller affect this instance.
		return supportedGroups;
	}	
	
	/**
	 * Creates a generator for the algorithm named by MESSAGES[2], seeds it from the context's
	 * random and returns the generated pair. The engine may be null, in which case nothing is
	 * logged. Any failure is rethrown as a NullPointerException carrying the cause's text.
	 */
	private static KeyPair generateKeyPair(
	TlsEngine engine, 
	int bitCount, 
	TlsContext context)
    {
    	KeyPair keyPair = null;
        try
        {
            if( engine != null )
			{
				engine.log(new StringBuffer(MESSAGES[3]).append(bitCount).
                    append(MESSAGES[5]).toString());
			}
            SecureRandom additionalRandom = 
                context.getRandom();
            KeyPairGenerator kpg =
            CryptoProvider.getInstance().
                createKeyPairGenerator(MESSAGES[2]);            
            kpg.initialize(bitCount, additionalRandom);
            keyPair = CertMatcher.generateKeyPair(kpg); 
        }
        catch( Exception ex )
        {
			throw new NullPointerException(new StringBuffer(MESSAGES[4]).
                append(ex.toString()).toString());
        }
        return keyPair;
    }		   
	   
	private static void initCache()
    {
        // Builds the two DH parameter specs only once; slots 3 and 4 share the second one.
        if(paramCache == null)
        {
            paramCache = new Object[5];
            BigInteger p1 = 
                    new BigInteger(ENCODED_P1, RADIX);
            BigInteger g1 = 
                    new BigInteger(ENCODED_G1, RADIX);
            BigInteger p2 = 
                    new BigInteger(ENCODED_P2, RADIX);
            BigInteger g2 = 
                    new BigInteger(ENCODED_G2, RADIX);
            javax.crypto.spec.DHParameterSpec keyParams1 =
                    new javax.crypto.spec.DHParameterSpec(p1, g1);
            javax.crypto.spec.DHParameterSpec keyParams2 =
                    new javax.crypto.spec.DHParameterSpec(p2, g2);
            paramCache[SLOT_2] =
                keyParams1;
            paramCache[SLOT_3] =
                keyParams2;				
            paramCache[SLOT_4] =
                keyParams2;                
        }
    }	
	
	private static char[] xorChars(String in)
	{
		// The loop body runs at most once because of the break; empty strings and strings of two
		// or more characters come back unchanged.
		char[] chars = in.toCharArray();
		// Single-character strings get an extra mask.
		while(chars.length < 2 && chars.length != 0)
		{
			if(chars.length != 0)
			{
				chars[0] ^= 0x36;
				break;
			}
		}
		return chars;
	}
	
	/**
	 * XORs each character in place with a key chosen by its position modulo 5: 4, 32, 111, 55 and
	 * 54 for remainders 0 to 4. For example, position 7 has remainder 2 and uses 111. The result
	 * is interned.
	 */
	private static String buildString(char[] unprocessed)
	{
		int ii = 0;
		while(ii < unprocessed.length)
			{
				int iii;
				switch (ii % 5)
					{
					case 3: 
						iii = 55;
						break;
					case 0: 
						iii = 4;
						break;
					case 2: 
						iii = 111;
						break;
					case 1: 
						iii = 32;
						break;
					default: 
						iii = 54;
					}
				unprocessed[ii] = ((char)(unprocessed[ii] ^ iii));
				ii++;
			}
			return new String(unprocessed).intern();
	}
}
