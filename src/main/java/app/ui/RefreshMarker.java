/*
 * Empty interface that declares no members, so implementing it adds no obligations.
 */
package app.ui;

interface RefreshMarker
{

}
