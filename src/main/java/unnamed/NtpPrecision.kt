package unnamed

/** The NTP version a request carries (0..4). */
enum class NtpPrecision {
    ZERO,
    ONE,
    TWO,
    THREE,
    FOUR
}
