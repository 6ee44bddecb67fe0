/*
 * Provides JavaBeans metadata for a bean class loaded by name: a descriptor with a display name,
 * three read/write properties and color icons. Every name is a static constant run through XOR
 * transforms whose keys repeat every five characters. toXoredChars and decodeChars run when the
 * constants are built, and decode runs when they are used. getBeanDescriptor and
 * getPropertyDescriptors both read the beanClass that the static initializer sets.
 */
package com.valvolia.events;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FtpClientBeanInfo extends SimpleBeanInfo {
    private static Class beanClass;
    private static String iconColor16;
    private static String iconColor32;
    private static String iconMono16;
    private static String iconMono32;
    static Class beanClassCache;
    /**
     * Ten constants read by index below. Only the first two stages run here; decode is applied at
     * each use.
     */
    private static String[] strings = { decodeChars(toXoredChars("")), decodeChars(toXoredChars("")),
            decodeChars(toXoredChars("")), decodeChars(toXoredChars("")), decodeChars(toXoredChars("")),
            decodeChars(toXoredChars("")), decodeChars(toXoredChars("")), decodeChars(toXoredChars("")),
            decodeChars(toXoredChars("")), decodeChars(toXoredChars("")) };
    
    static {
        Class cached = beanClassCache;
        // Normally the class is resolved once and kept in beanClassCache. With altMode set,
        // whatever beanClassCache already holds is used directly.
        if (!BaseFtpException.altMode) {
            if (cached == null) {
                cached = forName(decode(decodeChars(toXoredChars(""))));
                beanClassCache = cached;
            } else 
                cached = beanClassCache;
        }
        beanClass = cached;
        iconColor16 = decode(decodeChars(toXoredChars("")));
        iconColor32 = decode(decodeChars(toXoredChars("")));
    }
    
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor descriptor = new BeanDescriptor(beanClass);
        descriptor.setDisplayName(decode(strings[9]));
        return descriptor;
    }
    
    public FtpClientBeanInfo() {}
    
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // The arguments are property name, bean class, getter name and setter name, so each
            // descriptor pairs three constants, e.g. strings 5, 2 and 7.
            PropertyDescriptor first = new PropertyDescriptor(decode(strings[5]), beanClass, decode(strings[2]), decode(strings[7]));
            PropertyDescriptor second = new PropertyDescriptor(decode(strings[3]), beanClass, decode(strings[6]), decode(strings[0]));
            PropertyDescriptor third = new PropertyDescriptor(decode(strings[1]), beanClass, decode(strings[8]), decode(strings[4]));
            return new PropertyDescriptor[] { first, second, third };
        } catch (IntrospectionException ex) {
            // A missing getter or setter lands here. Returning null tells the introspector to fall
            // back to reflection.
            ex.printStackTrace();
            return null;
        } 
    }
    
    public Image getIcon(int iconKind) {
        switch (iconKind) {
            // Kinds 1 to 4 match the BeanInfo ICON_COLOR_16x16, ICON_COLOR_32x32, ICON_MONO_16x16
            // and ICON_MONO_32x32 constants. An unset path or any other kind gives null.
            case 1:
                return iconColor16 != null ? loadImage(iconColor16) : null;
            case 2:
                return iconColor32 != null ? loadImage(iconColor32) : null;
            case 3:
                return iconMono16 != null ? loadImage(iconMono16) : null;
            case 4:
                return iconMono32 != null ? loadImage(iconMono32) : null;
        }
        return null;
    }
    
    static Class forName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            // Converting to an error makes a missing class fail class initialization, with no
            // checked catch needed.
            throw new NoClassDefFoundError(ex.getMessage());
        } 
    }
    
    private static String decode(String s) {
        char[] cstr = s.toCharArray();
        int length = cstr.length;
        
        int i = 0;
        while (i < length) {
            // The key is picked by i mod 5; for example, i = 7 gives 7 % 5 = 2 and uses the third
            // key.
            cstr[i] = (char) (cstr[i] ^ (
                (int) (
                    i % 5 == 0 ? 'y' :
                    i % 5 == 1 ? (';') :
                    i % 5 == 2 ? 'f' :
                    i % 5 == 3 ? (16) : 's')));
            i++;
        }
        return new String(cstr);
    }
    
    private static char[] toXoredChars(String s) {
        char[] cstr = s.toCharArray();
        
        // Only a one-character input is altered, by XORing that character once. Inputs of two or
        // more characters are returned unchanged.
        while (cstr.length < 2) {
            if (cstr.length == 0) 
                continue;
            cstr[0] = (char) (cstr[0] ^ (char) 106);
            break;
        }
        return cstr;
    }
    
    private static String decodeChars(char s[]) {
        int length = s.length;
        
        int i = 0;
        // the first character is decoded before the length is checked
        do {
            s[i] = (char) (s[i] ^ (
                (int) (
                    i % 5 == 0 ? 'g' :
                    i % 5 == 1 ? ('g') :
                    i % 5 == 2 ? 'E' :
                    i % 5 == 3 ? (67) : 'j')));
            i++;
        } while (i < length);
        // Interning lets equal decoded constants share one String instance.
        return new String(s).intern();
    }
}
