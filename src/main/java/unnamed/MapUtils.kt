package unnamed

object MapUtils {
    /** The support chat's own attributes when a caller has none to add: an empty map to fill (a guess). */
    fun createIntercomMap(): MutableMap<String, Any?> = HashMap()
}
