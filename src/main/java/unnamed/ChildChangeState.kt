package unnamed

import android.graphics.Bitmap
import org.nordatra.family.parent.Child

/** The child's name-and-photo editor's state. */
data class ChildChangeState(
    val name: String? = null,
    val gender: Gender? = null,
    val photo: Bitmap? = null,
    val isSaving: Boolean = false,
    val hasChanges: Boolean = false,
    val isPhotoChanged: Boolean = false,
) {
    /** Save shows once something changed, while the name is not blank and no save runs. */
    fun isSaveEnabled(): Boolean = hasChanges && !name.isNullOrBlank() && !isSaving

    /** The child's gender as the backend keeps it (`apiValue`). */
    enum class Gender(val apiValue: String) {
        BOY(Child.GENDER_BOY),
        GIRL(Child.GENDER_GIRL);

        companion object {
            fun fromValue(value: String?): Gender? = entries.firstOrNull { it.apiValue == value }
        }
    }
}
