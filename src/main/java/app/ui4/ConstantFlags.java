/*
 * Holds boxed Boolean constants, implicitly public static final, for implementers.
 */
package app.ui4;

public interface ConstantFlags {

    Boolean TRUE_VALUE =		new Boolean(true);
    Boolean FALSE_VALUE = 		new Boolean(false);
}
