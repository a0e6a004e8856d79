package unnamed

/** The child phone's ringer mode as the ringmode API reports it; UNSUPPORTED where the phone cannot tell. */
enum class RingMode {
    SILENT,
    VIBRATION,
    NONE,
    SOUND,
    UNSUPPORTED
}
