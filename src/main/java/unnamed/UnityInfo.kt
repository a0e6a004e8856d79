/*
 * Stores an engine name; null or names lacking "Unity." are not Unity.
 */
package unnamed

object UnityInfo {
    @Volatile
    @JvmStatic
    var engineName: String? = null
        private set

    @JvmStatic
    fun isUnityEngine(): Boolean {
        return engineName?.contains("Unity.") == true
    }
}
