package unnamed

import android.graphics.Bitmap
import org.nordatra.family.parent.Child

/** The child's name, gender and photo as the editor shows them, and whether they differ from the child's. */
data class ChildChangeState(
    val name: String? = null,
    val gender: Gender? = null,
    val photo: Bitmap? = null,
    val isSaving: Boolean = false,
    val hasChanges: Boolean = false,
    val isPhotoChanged: Boolean = false,
) {
    /** Something changed, a name is given and no save is under way. */
    fun isSaveEnabled(): Boolean = hasChanges && !isSaving && !name.isNullOrBlank()

    /** The child's gender under the values the backend keeps ([Child.gender]). */
    enum class Gender(val apiValue: String) {
        BOY(Child.GENDER_BOY),
        GIRL(Child.GENDER_GIRL);

        companion object {
            fun fromValue(value: String?): Gender? = entries.firstOrNull { it.apiValue == value }
        }
    }
}
