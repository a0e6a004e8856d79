/*
 * Parcelable sealed string key: ReferrerKey uses its from value as the key, and FamilyKey is a
 * singleton with a fixed key.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class TargetKey(val key: String) : Parcelable {

    @Parcelize
    class ReferrerKey(private val from: String) : TargetKey(from)

    @Parcelize
    object FamilyKey : TargetKey("function_family") {
        /**
         * Any FamilyKey instance counts as equal, not only the same reference.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is FamilyKey
        }

        override fun hashCode(): Int = 2045742908

        override fun toString(): String = "Family"
    }
}
