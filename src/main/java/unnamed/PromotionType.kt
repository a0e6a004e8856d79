package unnamed

/**
 * The paywall promotions that a notification can announce. Queued work carries the name, so a
 * renamed entry no longer reads back.
 */
enum class PromotionType {
    INTRODUCTORY_LIMITED,
}
