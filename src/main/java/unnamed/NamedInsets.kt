package unnamed

/**
 * A [WindowInsetsSource] whose insets and visibility are held in mutable state.
 */
class NamedInsets(private val type: Int, private val name: String) : WindowInsetsSource {
    /**
     * Compose state, so readers are invalidated when insets or visibility change.
     */
    private var currentInsets: InsetsValue by mutableStateOf(InsetsValue.EMPTY)
    private var visible: Boolean by mutableStateOf(true)

    /**
     * Density and layout direction are not used; stored values are returned as they are.
     */
    override fun getLeft(density: Density): Int {
        return getInsets().left
    }

    override fun getTop(density: Density, layoutDirection: LayoutDirection): Int {
        return getInsets().top
    }

    override fun getRight(density: Density): Int {
        return getInsets().right
    }

    override fun getBottom(density: Density, layoutDirection: LayoutDirection): Int {
        return getInsets().bottom
    }

    /**
     * Equality uses only type; name, insets and visibility are ignored, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NamedInsets) return false
        return type == other.type
    }

    override fun hashCode() = type

    override fun toString(): String {
        return "$name(${getInsets().bottom}, ${getInsets().left}, ${getInsets().top}, " +
                "${getInsets().right})"
    }

    fun getInsets() = currentInsets
    fun setInsets(value: InsetsValue) {
        currentInsets = value
    }

    private fun setInsetsVisible(value: Boolean) {
        visible = value
    }

    /**
     * Updates the insets and visibility values of this [NamedInsets] so that it matches the
     * current values for the specified [windowInsets]. If [animationsMask] is non-zero, then
     * the [NamedInsets] will only be updated if this [type] is within [animationsMask].
     */
    fun updateFrom(windowInsets: WindowInsetsCompat, animationsMask: Int) {
        // Mask 0 updates every type. Otherwise type must share a bit, e.g. type 8 with mask 9
        // updates, with mask 1 returns.
        if (animationsMask != 0 && animationsMask and type == 0) return
        setInsets(windowInsets.f(type))
        setInsetsVisible(windowInsets.q(type))
    }
}
