/*
 * Marker interface that extends MarkerBase and adds no members.
 */
package unnamed

internal interface ContentMarker : MarkerBase
