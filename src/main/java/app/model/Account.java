/*
 * Mutable record of one account's credentials and settings, all held as public fields. The
 * constructor fills six of them, while profile, hint, note, primaryEntry and extraEntry stay null
 * until a caller assigns them. When CertConfig.mode is nonzero, each construction also increments
 * the shared static Asn1Value.count.
 */
package app.model;

import crypto.cert.CertConfig;
import app.io.sorted.Asn1Value;

public class Account {

	public String userName      = null;
	public String password      = null;
	public String domain        = null;
	public String token         = null;
	public boolean enabled      = false;
	public String description   = null;
	public String profile       = null;
	public String hint          = null;
	public String note          = null;
	public String primaryEntry  = null;
	public String extraEntry    = null;

	public Account(
        String pUserName,
        String pPassword,
        String pDomain,
        String pToken,
        boolean pEnabled,
        String pDescription) {

		int mode = CertConfig.mode;
		userName     = pUserName;
		password     = pPassword;
		domain       = pDomain;
		token        = pToken;
		enabled      = pEnabled;
		description  = pDescription;
		if (mode != 0) {
			Asn1Value.count++;
		}
	}
}
