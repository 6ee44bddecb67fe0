/*
 * Interface with no body, so implementing it requires no methods.
 */
package app.ui;

interface TaskMarker
{

}
