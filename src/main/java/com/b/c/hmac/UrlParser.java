/*
 * Splits a URL string into protocol, user info, host, port, path, file name, query and reference,
 * and keeps each in a field that a getter returns. The constructor hands the string to parse,
 * which clears every field so one instance can be parsed again. It cuts off the protocol, runs a
 * small state loop that may drop leading characters, and then splits the authority from the rest.
 * A host without a port takes its port from the shared defaultPorts table, keyed by protocol.
 * Every failure while parsing is reported as a MalformedURLException.
 */
package com.b.c.hmac;

import app.crypto.EncodingException;
import app.io.sorted.Asn1Value;
import com.core.net.codec.CodecConstants;

import java.net.MalformedURLException;
import java.util.Properties;

public class UrlParser {
	String spec;
	String host;
	/**
	 * Stays -1 when the URL gives no port and its protocol has no entry in defaultPorts.
	 */
	int port;
	String path;
	String fileName;
	String userInfo;
	String protocol;
	String query;
	String ref;
	/**
	 * Filled once at class load; each entry is passed through decodeString again where it is used.
	 */
	private static String[] encodedStrings;
	{
		spec = null;
		host = null;
		port = -1;
		path = null;
		fileName = null;
		userInfo = null;
		protocol = null;
		query = null;
		ref = null;
	}

	/**
	 * Maps a lowercased protocol to a port kept as a String, which parse reads with
	 * Integer.parseInt, so an entry that is not a number makes parse fail.
	 */
	public static java.util.Properties defaultPorts = new java.util.Properties();

	static {
		encodedStrings = (new String[] {
				decodeString(decodeChars(prepareChars(""))),
				decodeString(decodeChars(prepareChars(""))),
				decodeString(decodeChars(prepareChars(""))),
				decodeString(decodeChars(prepareChars(""))),
				decodeString(decodeChars(prepareChars(""))),
				decodeString(decodeChars(prepareChars(""))),
				decodeString(decodeChars(prepareChars(""))),
				decodeString(decodeChars(prepareChars(""))),
				decodeString(decodeChars(prepareChars(""))),
				decodeString(decodeChars(prepareChars(""))),
				decodeString(decodeChars(prepareChars(""))),
				decodeString(decodeChars(prepareChars(""))),
				decodeString(decodeChars(prepareChars(""))) });
		defaultPorts.put(decodeString(decodeChars(prepareChars(
				""))), decodeString(
				decodeChars(prepareChars(""))));
		defaultPorts.put(decodeString(decodeChars(prepareChars(
				""))), decodeString(
				decodeChars(prepareChars(""))));
		defaultPorts.put(decodeString(decodeChars(prepareChars(
				""))), decodeString(
				decodeChars(prepareChars(""))));
		defaultPorts.put(decodeString(decodeChars(prepareChars(
				""))), decodeString(
				decodeChars(prepareChars(""))));
	}

	public UrlParser(String url) throws MalformedURLException {
		parse(url);
	}

	public void parse(String url) throws MalformedURLException {
		// The full split below runs only when flag is false and debugMode is 0.
		boolean flag = EncodingException.flag;
		int debugMode = TimedSocket.debugMode;
		spec = null;
		host = null;
		port = -1;
		path = null;
		fileName = null;
		userInfo = null;
		protocol = null;
		query = null;
		ref = null;
		try {
			spec = new String(url);
			String str = new String(url);
			// Only one character after protocolEnd is skipped: with the separator at index 4,
			// protocol is characters 0–3 and str starts at index 5.
			int protocolEnd = str.indexOf(decodeString(encodedStrings[1]));
			int test = debugMode;
			if (!flag) {
				if (test == 0) {
					// This exception is thrown inside the try, so the catch below replaces it and
					// its message.
					if (protocolEnd == -1) {
						throw new MalformedURLException(decodeString(encodedStrings[2]));
					}

					protocol = str.substring(0, protocolEnd).toLowerCase();
					str = str.substring(protocolEnd + 1);
				}

				test = debugMode;
			}

			int state;
			if (!flag) {
				if (test != 0) {
					CodecConstants.counter++;
					state = 0;
				} else {
					state = 1;
				}
			} else {
				state = 2;
			}
			// state 0 drops one leading character, state 1 tests for the prefix,
			// otherwise the authority, query, reference and path are split off
			scan: while (true) {
				String rest;
				switch (state) {
				case 0:
					rest = str.substring(1);
					break;

				case 1:
					// A nonzero test sends the default branch to state 0, which drops one more
					// character.
					test = str.startsWith("") ? 1 : 0;
					state = 2;
					continue;

				default:
					if (test == 0) {
						boolean noPath = false;
						int index = str.indexOf("");
						rest = new String(str);
						if (!flag) {
							if (debugMode == 0) {
								String hostPart = rest;
								// An index of 0 also counts as no path, because the host part
								// would be empty.
								if (index > 0) {
									hostPart = str.substring(0, index);
									str = str.substring(index);
								} else {
									noPath = true;
								}

								// The last occurrence is used, so the user info may itself contain
								// the delimiter.
								index = hostPart.lastIndexOf("");
								if (index > 0) {
									userInfo = hostPart.substring(0, index);
									hostPart = hostPart.substring(index + 1);
								}

								// With "host:8080", host is "host" and port is 8080; a port that
								// is not a number throws NumberFormatException, which is reported
								// as malformed.
								index = hostPart.indexOf(':');
								if (index > -1) {
									host = hostPart.substring(0, index);
									port = Integer.parseInt(hostPart.substring(index + 1));
								} else {
									host = hostPart;
									// fall back to the protocol's default port, if one is known
									Object defaultPort = defaultPorts.get(protocol);
									if (defaultPort == null) {
										port = -1;
									} else {
										port = Integer.parseInt((String) defaultPort);
									}
								}

								// Query, reference and fileName stay null, and this return skips
								// the flag update at the end of parse.
								if (noPath) {
									path = new String("");
									return;
								}

								// The reference is cut off before the query, so a '?' inside the
								// fragment stays in ref; "/a/b.txt?x=1#top" gives ref "top", query
								// "x=1", path "/a/b.txt" and fileName "b.txt".
								index = str.indexOf('#');
								if (index > -1) {
									ref = str.substring(index + 1);
									str = str.substring(0, index);
								}

								index = str.indexOf('?');
								if (index > -1) {
									query = str.substring(index + 1);
									str = str.substring(0, index);
								}

								// All three branches keep the whole remaining string as path;
								// fileName is set only when text follows the last slash, so "/"
								// gives path "/" and fileName null.
								index = str.lastIndexOf('/');
								if (index == 0) {
									path = new String(str);
									str = str.substring(index + 1);
									if (str.length() > 0) {
										fileName = new String(str);
									}
								} else if (index == -1) {
									path = new String(str);
								} else {
									path = new String(str);
									str = str.substring(index + 1);
									if (str.length() > 0) {
										fileName = new String(str);
									}
								}
								break scan;
							}
							break;
						}

						// Reached only when flag is true; it drops debugMode characters before the
						// prefix test runs again.
						rest = rest.substring(debugMode);
						break;
					}

					state = 0;
					continue;
				}

				// The shortened string is tested for the prefix again on the next pass.
				str = rest;
				state = 1;
			}
		} catch (Exception ex) {
			// Every exception, whatever its cause, becomes a MalformedURLException with this one
			// message.
			throw new MalformedURLException(decodeString(encodedStrings[0]));
		}
		// Changes the shared flag that the next call to parse reads; this is skipped by the early
		// return and by any exception.
		if (Asn1Value.mode != 0)
			EncodingException.flag = !flag;
	}

	/**
	 * Prints each field after a label, between two copies of the same line; a null field prints as
	 * "null".
	 */
	private static void printUrl(UrlParser u) {
		System.out.println(decodeString(encodedStrings[6]));
		System.out.println(new StringBuffer(decodeString(encodedStrings[5])).append(u.getSpec()).toString());
		System.out.println(new StringBuffer(decodeString(encodedStrings[4])).append(u.getProtocol()).toString());
		System.out.println(new StringBuffer(decodeString(encodedStrings[10])).append(u.getHost()).toString());
		System.out.println(new StringBuffer(decodeString(encodedStrings[7])).append(u.getPort()).toString());
		System.out.println(new StringBuffer(decodeString(encodedStrings[3])).append(u.getUserInfo()).toString());
		System.out.println(new StringBuffer(decodeString(encodedStrings[11])).append(u.getPath()).toString());
		System.out.println(new StringBuffer(decodeString(encodedStrings[8])).append(u.getFileName()).toString());
		System.out.println(new StringBuffer(decodeString(encodedStrings[12])).append(u.getQuery()).toString());
		System.out.println(new StringBuffer(decodeString(encodedStrings[9])).append(u.getRef()).toString());
		System.out.println(decodeString(encodedStrings[6]));
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getPath() {
		return path;
	}

	public String getFileName() {
		return fileName;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getQuery() {
		return query;
	}

	public String getRef() {
		return ref;
	}

	public String getSpec() {
		return spec;
	}

	/**
	 * XORs each character with a repeating five-character key, so character 5 uses key character 0
	 * again; applying it twice gives back the input.
	 */
	private static String decodeString(java.lang.String s) {
		char ac[] = s.toCharArray();
		int i = ac.length;
		for (int j = 0; j < i; j++)
			ac[j] = (char) (ac[j] ^ "iCm'i"
					.charAt(j % "iCm'i".length()));

		return new String(ac);
	}

	/**
	 * Only a one-character array changes, with its character XORed with 't'; the same array is
	 * returned.
	 */
	private static char[] prepareChars(java.lang.String s) {
		char ac[] = s.toCharArray();
		char ac1[] = ac;
		int i = ac1.length;
		if (i < 2)
			if (i != 0) {
				ac1[0] = (char) (ac1[0] ^ "t"
						.charAt(0));
				return ac;
			}
		return ac;
	}

	/**
	 * Uses a different five-character key and interns the result, so equal results share one
	 * String instance.
	 */
	private static String decodeChars(char ac[]) {
		int i = 0;
		int length = ac.length;
		do {
			ac[i] = (char) (ac[i] ^ "i+\u001F9t"
					.charAt(i % "i+\u001F9t".length()));
			i++;
		} while (i < length);

		return new String(ac).intern();
	}
}
