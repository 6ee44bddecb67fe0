/*
 * Checks that ColorHex writes a color as "#" and two lowercase hex digits per channel,
 * zero-padded, so that 8 becomes "08".
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class ColorHexTest {

    @Test
    public void writesEachChannelAsTwoHexDigits() {
        assertEquals("#ff0810", ColorHex.toHex(new Color(255, 8, 16)));
    }
}
