package org.nordatra.app.newarch.screen.watch.videocall

/**
 * Why the video call's engine failed: its sign-in token, its start, joining the room or a child's
 * stream; eventName is the failure's name in the call's analytics.
 */
enum class ErrorCall(val eventName: String) {
    INVALID_TOKEN("invalid_token"),
    INIT("init"),
    FAILED_TO_JOIN_ROOM("failed_to_join_room"),
    FAILED_TO_SUBSCRIBE("failed_to_subscribe"),
}
