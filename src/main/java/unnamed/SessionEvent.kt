/*
 * Maps each session event to the string name it carries as eventName.
 */
package unnamed

enum class SessionEvent(val eventName: String) {
    INIT(eventName = "initialization"),
    INVALID_TOKEN(eventName = "invalid_token"),
    FAILED_TO_JOIN_ROOM(eventName = "room_joining"),
    FAILED_TO_SUBSCRIBE(eventName = "talker_subscribe")
}
