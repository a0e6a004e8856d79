package unnamed

/**
 * code is nullable whatever isRequired is; nothing here ties them together.
 */
class PromoCodeState(
    val isRequired: Boolean,
    val code: String?
)
