/*
 * Empty package-private marker interface with no members.
 */
package app.ui4;

interface Marker {
}
