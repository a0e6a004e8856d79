/*
 * Lists commands to start, stop, or stop and clear replay caching.
 */
package unnamed

enum class ReplayCacheAction {
    START,
    STOP,
    STOP_AND_RESET_REPLAY_CACHE
}
