/*
 * Declares an empty package-private interface with no members; Token's package-private constructor
 * takes one as its second argument and ignores it.
 */
package app.model2;

interface Marker {
}
