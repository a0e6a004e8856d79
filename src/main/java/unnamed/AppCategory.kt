package unnamed

/**
 * A category apps are grouped under in a child's usage statistics: its id, name and colour.
 */
data class AppCategory(
    override val id: Long,
    override val name: String,
    override val color: String,
) : ColorOption {

    companion object {
        /** The category of an app whose category is unknown: the empty option's id, name and colour. */
        fun default(): AppCategory = AppCategory(ColorOption.empty.id, ColorOption.empty.name, ColorOption.empty.color)
    }
}
