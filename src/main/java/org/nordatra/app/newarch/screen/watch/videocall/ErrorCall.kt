package org.nordatra.app.newarch.screen.watch.videocall

/** Why the video call's engine failed: its sign-in token, its start, joining the room or a child's stream. */
enum class ErrorCall {
    INVALID_TOKEN,
    INIT,
    FAILED_TO_JOIN_ROOM,
    FAILED_TO_SUBSCRIBE,
}
