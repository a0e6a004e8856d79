/*
 * Empty public class that carries the ExperimentalApi annotation.
 */
package unnamed

@ExperimentalApi
public class PlacementsMarker
