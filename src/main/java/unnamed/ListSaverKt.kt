package unnamed

/**
 * Creates a Saver object that can save and restore any list of saveable items.
 *
 * @param save A function that takes a `SaverScope` and the object to Save, and returns a list of all the items that should
 * be saved. An `IllegalArgumentException` is thrown if any of the items is not saveable.
 * @param restore A function that takes the list and returns the original object.
 */
@Suppress("UNCHECKED_CAST")
fun <Original, Saveable> listSaver(
    save: SaverScope.(value: Original) -> List<Saveable>,
    restore: (list: List<Saveable>) -> Original
) = autoSaver<Original, Any>(
    save = {
        val list = save(it)
        for (i in list.indices) {
            val item = list[i]
            // Null items are allowed; anything else must pass canBeSaved or require throws. Empty
            // lists are saved as null, others as an ArrayList copy.
            require(item == null || canBeSaved(item)) {
                "item can't be saved"
            }
        }
        if (list.isNotEmpty()) ArrayList(list) else null
    },
    restore = restore as (Any) -> Original?
)
