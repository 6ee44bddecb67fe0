/*
 * Empty interface: it declares no methods or constants, so implementing it requires nothing.
 */
package app.ui;

interface ChangeMarker
{

}
