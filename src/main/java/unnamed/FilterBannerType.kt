package unnamed

/** Which filter's explanation a banner is (BannerPreferences keeps whether each was closed). */
enum class FilterBannerType {
    ALWAYS_ALLOWED,
    ALWAYS_FORBIDDEN,
}
