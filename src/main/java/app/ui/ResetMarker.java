/*
 * Declares no members at all; implementing classes take on no methods.
 */
package app.ui;

interface ResetMarker
{

}
