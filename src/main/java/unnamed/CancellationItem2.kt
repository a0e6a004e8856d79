/*
 * Tags each item with a Type2 whose ordinal serves as an integer view type, converted back by
 * fromViewType.
 */
package unnamed

interface CancellationItem2 {

    val type: Type2

    enum class Type2 {
        ILLUSTRATION,
        TITLE,
        DESCRIPTION,
        RADIO_BUTTON,
        FUNCTION,
        WARNING,
        INPUT;

        companion object {
            /**
             * The lookup is by ordinal, so reordering the constants changes every mapping; for
             * example, 2 gives DESCRIPTION and 7 or -1 throws IllegalArgumentException.
             */
            fun fromViewType(viewType: Int): Type2 {
                return values().firstOrNull { it.ordinal == viewType }
                    ?: throw IllegalArgumentException("Not found CancellationItem.Type for viewType=$viewType")
            }
        }
    }
}
