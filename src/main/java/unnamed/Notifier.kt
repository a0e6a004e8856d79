/*
 * Single-method contract for dispatching a message with string data, priority and optional click
 * action.
 */
package unnamed

interface Notifier {

    fun dispatch(mId: String?, data: Map<String, String>, priority: Int, clickAction: String?)
}
