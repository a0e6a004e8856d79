/*
 * Takes a Tracker and returns one; as a fun interface it accepts lambdas.
 */
package unnamed

fun interface TrackerDecorator {
    fun decorate(tracker: Tracker): Tracker
}
