package unnamed

/** Where a protection level event comes from, sent as its "source". */
enum class ProtectionLevelSource(val value: String) {
    MAIN("main")
}
