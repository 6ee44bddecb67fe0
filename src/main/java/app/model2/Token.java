/*
 * Serializable class with no fields; both constructors ignore their arguments, and the
 * package-private one only chains to the private one.
 */
package app.model2;

import java.io.Serializable;

class Token implements Serializable {

    private Token(PageBase page) {
    }

    Token(PageBase page, Marker marker) {
        this(page);
    }
}
