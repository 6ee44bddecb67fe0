/*
 * Resolves classes and public methods by reflection, falling back to a static alias table when the
 * direct lookup fails. findClass and findMethod each try the requested name first; on failure they
 * build a key, pass it through unscrambleString and look it up in aliasTable, then retry with the
 * stored name or rethrow the original exception. The static initializer fills the table once. Each
 * key and value there goes through toXoredChars, then decryptChars, then unscrambleString, so
 * stored keys are shaped by the same final step as the lookup keys.
 */
package app.reflect2;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class ReflectionLookup {
	/**
	 * Public and mutable; findMethod copies it once per call, so a change made during a call does
	 * not affect that call, and only the value 0 enables its alias-table lookup.
	 */
	public static int fallbackMode;
	// Shifts printable ASCII characters above 11 by 11 positions, wrapping within 7 bits.
	private final static String unscrambleString(String keyString){
		char[] sarray=keyString.toCharArray();
		// Each character is handled independently, so the loop direction does not change the
		// result.
		for(int i=sarray.length-1;i>=0;i--){
			char c=sarray[i];
			// (c|127)==127 holds exactly for c in 0..127, so only values 12 through 127 change and
			// every other character passes through untouched.
			if(c>11 && (c|127)==127) {
				// Worked values: 97 becomes 108, while 120 becomes 131 & 127 = 3 and 127 becomes
				// 10, so the wrap lands in the range the test skips.
				sarray[i]=(char)((c+11) & 127);
			}
		}

		return new String(sarray);
	}
	// Maps scrambled class names and method signatures to the names to try instead.
	private static Hashtable aliasTable;
	
		
	/**
	 * Uses getMethod, so only public methods, inherited ones included, are found. When that fails
	 * and fallbackMode is 0, the alias key has the form className/methodName(LparamType;...). Dots
	 * remain in the class name, but parameter names use slashes. A class a.B with method
	 * run(String) gives a.B/run(Ljava/lang/String;). A null paramArray gives a.B/run(), and null
	 * entries add nothing. Every non-null parameter type, primitive or array, is wrapped in L and
	 * ; using its getName form, so int gives Lint;.
	 */
	public static Method findMethod(Class classRef,String methodName,Class[] paramArray) throws NoSuchMethodException{
		int fallbackTemp;
		Method methodRef;
		fallbackTemp=fallbackMode;
		try{methodRef=classRef.getMethod(methodName, paramArray);}catch(NoSuchMethodException me){
			StringBuffer key=new StringBuffer(classRef.getName());
			key.append('/');
			key.append(methodName);
			key.append('(');
			Object alias=paramArray;
			if(fallbackTemp==0){
				if(paramArray!=null){
					if(fallbackTemp==0){
						for(int i=0;i<paramArray.length;i++){
							Class paramType=paramArray[i];
							if(fallbackTemp==0){
								if(paramType!=null){
									key.append('L');
									key.append(paramType.getName().replace('.', '/'));
									key.append(';');
								}
							}else key.append(';');
						}
					}
				}
				key.append(')');
				// The key is unscrambled before lookup, matching the last step applied to the
				// table keys in the static block.
				alias=aliasTable.get(unscrambleString(key.toString()));
			}
			// A null here means no alias exists, and the original NoSuchMethodException is
			// rethrown.
			methodName=(String)alias;
			if(methodName!=null) {
				// The retry keeps the same parameter types; if it also fails, this new
				// NoSuchMethodException propagates instead of the first one.
				methodRef=classRef.getMethod(methodName, paramArray);
			}else throw me;
		}
		return methodRef;
	}
	/**
	 * Loads the class by name through Class.forName. On ClassNotFoundException it looks up
	 * unscrambleString(className) in aliasTable. It loads the mapped name if there is one and
	 * rethrows the original exception otherwise. If loading the mapped name also fails, that
	 * second exception propagates.
	 */
	public static Class findClass(String className) throws ClassNotFoundException{
		Class t;
		try{t=Class.forName(className);}catch(ClassNotFoundException ce){
			String newName=(String)aliasTable.get(unscrambleString(className));
			if(newName!=null) t=Class.forName(newName);
			else throw ce;
		}
		return t;
	}
	static {
		// Runs once at class initialization, before findClass or findMethod can use the table. A
		// later put with an equal key replaces the earlier value.
		aliasTable=new Hashtable();
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
		aliasTable.put(unscrambleString(decryptChars(toXoredChars(""))), unscrambleString(decryptChars(toXoredChars(""))));
	}
	// Only single-character strings get their first character masked.
	private static char[] toXoredChars(String base){
		char[] s = base.toCharArray();
		int len=s.length;
		// Strings of two or more characters come back unchanged as a fresh array.
		if(len>= 2) return s;
		if ( len== 0) return s;
		// Worked value: a one-character input 0x41 becomes 0x75 here, and decryptChars then XORs
		// index 0 with 7, giving 0x72.
		s[0] ^= 0x34;
		return s;
	}
	// Applies a repeating five-value XOR mask and interns the result.
	private static String decryptChars(char[] s)
	{
		// Position i is XORed with key[i % 5], so index 6 uses the same mask value as index 1.
		// Applying the same mask twice restores the input.
		char[] key=new char[]{7,'t','{','\'','4'};		
		for(int i=0;i<s.length;i++){
			// Writes into the caller's array in place; the static block passes a fresh array from
			// toXoredChars each time.
			s[i]=(char)(s[i]^key[(i%(key.length))]);
		}
		// Interning returns the canonical String instance for this content.
		return new String(s).intern();
	}
}
