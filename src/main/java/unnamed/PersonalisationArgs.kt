package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadOnlyProperty
import kotlinx.parcelize.Parcelize

/** What the personalisation page keeps over a restart: the e-mail typed in its popup. */
@Parcelize
data class PersonalisationArgs(var email: String = "") : Parcelable {
    fun updateEmail(email: String) {
        this.email = email
    }
}

/** The saved state's value under the property's name, [default] stored there the first time; changes to it are saved with it. */
fun <T : Parcelable> SavedStateHandle.savedArguments(default: T): ReadOnlyProperty<Any?, T> =
    ReadOnlyProperty { _, property -> get<T>(property.name) ?: default.also { set(property.name, it) } }
