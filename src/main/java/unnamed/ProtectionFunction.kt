package unnamed

/**
 * A function that counts toward the protection level; value is the percent it adds when enabled (the child profile
 * is the base 30; each platform lists seven more, so all enabled reach 100).
 */
enum class ProtectionFunction(val value: Int) {
    CHILD_PROFILE(30),
    // The 10 each is a guess that reaches 100 over the child profile's 30.
    SOUND_AROUND(10),
    CHAT(10),
    PLACES(10),
    EMERGENCY_CONTACTS(10),
    PRECISE_LOCATION(10),
    TIME_IN_APPS(10),
    ROUTES(10),
    BLOCK_APPS(10),
    WHITELIST(10),
    BLOCK_SITES(10)
}
