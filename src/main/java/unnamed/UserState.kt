package unnamed

/** What the user has paid for: nothing, a licence, live minutes, or both. */
enum class UserState {
    Free,
    License,
    Minutes,
    LicenseAndMinutes;

    /** As the help pages take the paid flag: "0" for a free user, "1" once anything is paid. */
    val id: String
        get() = if (this == Free) "0" else "1"
}
