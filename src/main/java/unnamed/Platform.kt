package unnamed

/** A child's phone platform, as the protection level's data provider tells it. */
enum class Platform {
    ANDROID,
    IOS
}
