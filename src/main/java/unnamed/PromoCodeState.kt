package unnamed

/**
 * code is nullable whatever isRequired is; nothing here ties them together.
 */
internal class PromoCodeState(
    val isRequired: Boolean,
    val code: String?
)
