/*
 * IOException that carries an optional TLS alert description and a flag telling whether the alert
 * was received from the peer.
 */
package app.transport;

import java.io.IOException;

public class TlsException extends IOException {
    
    AlertDescription alert = null;

    boolean received; // the alert came from the peer
    
    TlsException() {
    }
    
    TlsException(String msg) {
        this(msg,null);
    }
    
    TlsException(String msg, AlertDescription alert) {
        super(msg);
        this.alert = alert;
    }
    
}
