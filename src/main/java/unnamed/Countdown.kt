/*
 * Holds a countdown's remaining and total seconds as read-only properties set once at
 * construction.
 */
package unnamed

class Countdown(secondsLeft: Int, secondsTotal: Int)
{
    val secondsLeft = secondsLeft
    val secondsTotal = secondsTotal
}
