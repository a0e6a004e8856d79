package org.nordatra.sound_around.parent.api

/**
 * Why listening could not start or stopped; LiveRouter opens one popup per error.
 */
enum class LiveError {
    NoSeconds,
    IoError,
    MicBusy,
    NoInternet,
    NoMicPermission,
    ForbiddenByChild,
    StoppedByChild,
}
