package unnamed

/** What the user has paid for: nothing, a licence, live minutes, or both. */
enum class UserState {
    Free,
    License,
    Minutes,
    LicenseAndMinutes,
}
