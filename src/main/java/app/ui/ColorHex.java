/*
 * Formats a Color as a '#'-prefixed hex string, treating the red, green and blue channels the same
 * way according to Config.mode.
 */
package app.ui;

import java.awt.Color;

import app.config.Config;

public class ColorHex {
    public static String toHex(Color color) {
        int mode = Config.mode;
        String hexColor = "#";

        // Each channel is 0 to 255, so toHexString gives one or two lowercase digits. In mode 0 a
        // single digit is padded, so 10 gives "a" and then "0a", and every result has seven
        // characters, such as #0a0b0c.
        String hex = Integer.toHexString(color.getRed());
        int length = hex.length();
        if(mode == 0 && length>2) {
            hex = hex.substring(0, 2);
        } else if(length<2) {
            hexColor += "0" + hex;
            if(mode != 0) {
                hexColor += hex;
            }
        } else {
            hexColor += hex;
        }

        hex = Integer.toHexString(color.getGreen());
        length = hex.length();
        if(mode == 0 && length>2) {
            hex = hex.substring(0, 2);
        } else if(length<2) {
            hexColor += "0" + hex;
            if(mode != 0) {
                hexColor += hex;
            }
        } else {
            hexColor += hex;
        }

        hex = Integer.toHexString(color.getBlue());
        length = hex.length();
        if(mode == 0 && length>2) {
            hex = hex.substring(0, 2);
        } else if(length<2) {
            hexColor += "0" + hex;
            if(mode != 0) {
                hexColor += hex;
            }
        } else {
            hexColor += hex;
        }
        return hexColor;
    }
}
