/*
 * Interface with no methods or constants; implementing it requires nothing.
 */
package app.ui;

interface ReloadMarker
{

}
