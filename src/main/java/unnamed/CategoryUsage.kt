package unnamed

/**
 * Data class, so two usages are equal when all three fields match.
 */
internal data class CategoryUsage(
    val categoryName:String,
    val percent:Int,
    val color: String
)
