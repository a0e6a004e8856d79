/*
 * Click callback that discards every event it receives.
 */
package unnamed

object IgnoreActionCallback : (ClickEvent2) -> Unit {
    override fun invoke(event: ClickEvent2) { }

}
