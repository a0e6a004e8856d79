/*
 * Immutable record pairing a category name with its percent and colour.
 */
package unnamed

data class CategoryUsage(
    val categoryName:String,
    val percent:Int,
    val color: String
)
