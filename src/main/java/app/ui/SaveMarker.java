/*
 * Empty interface with no methods or constants to implement.
 */
package app.ui;

interface SaveMarker
{

}
