package unnamed

/** What ThirdModule binds LiveSecondsStorage as; nothing in the app reads it, so it has no members. */
interface LiveSecondsTracker
