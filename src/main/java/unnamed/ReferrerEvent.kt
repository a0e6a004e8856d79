/*
 * Holds a child id, function and referrer; only referrer is public.
 */
package unnamed

class ReferrerEvent(private val childId: String, private val function: String, val referrer: String) : BaseArgs()
