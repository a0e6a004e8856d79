/*
 * Marks something as unready, ready or already shown; findByName maps an exact name back,
 * otherwise null.
 */
package unnamed

enum class ShowStatus {
    UNREADY_TO_SHOW,
    READY_TO_SHOW,
    SHOWED;


    companion object {
        fun String.findByName(): ShowStatus? {
            for (status in entries) {
                if (status.name == this) {
                    return status
                }
            }
            return null
        }
    }
}
