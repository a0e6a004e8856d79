/*
 * Decides and stores whether sound is available for a child, expressed as a UiState. For the
 * current child or one given by id, it derives a state from the child's platform, its settings and
 * device restrictions. In debug builds a value saved in shared preferences takes precedence. Saved
 * values are encoded as fixed strings, and unknown strings decode to null.
 */
package unnamed

import android.content.Context
import androidx.core.content.edit
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor

class SoundAvailabilityStore (
    private val childrenInteractor: ChildrenInteractor,
    private val context: Context,
    private val childrenUtils: ChildRepository2,
    private val buildConfigProvider: BuildConfigProvider
) : SoundAvailabilityInteractor {

    /**
     * A private preferences file shared by saveSoundAvailability and loadSoundAvailability.
     */
    private val prefs = context.getSharedPreferences("SoundEnabledInteractor", Context.MODE_PRIVATE)

    companion object {
        private const val SOUND_AVAILABILITY_KEY = "sound_enabled_state"

        private const val AVAILABLE = "available"
        private const val UNAVAILABLE = "unavailable"
        private const val RESTRICTED = "restricted_on_android_go"
    }

    /**
     * Loading is stored as the available marker, Error as unavailable and Empty as restricted;
     * null becomes an empty string, which decodes back to null.
     */
    private fun soundAvailabilityToString(soundAvailability: UiState?): String =
        when(soundAvailability) {
            is UiState.Loading -> AVAILABLE
            is UiState.Error -> UNAVAILABLE
            is UiState.Empty -> RESTRICTED
            null -> ""
        }
    private fun soundAvailabilityFromString(value: String): UiState? =
        when (value) {
            AVAILABLE -> UiState.Loading
            UNAVAILABLE -> UiState.Error
            RESTRICTED -> UiState.Empty
            else -> null
        }

    /**
     * Supported only when the MCC that was read is neither unsupported nor restricted.
     */
    override fun isSoundSupported(): Boolean = MccReader.getMcc(context).let {
        !(MccReader.isUnsupportedMcc(it) || MccReader.isRestrictedMcc(it))
    }

    override fun isSoundRestricted(): Boolean = MccReader.isRestrictedDevice(context)

    override fun saveSoundAvailability(availability: UiState?) {
        prefs.edit {
            putString(SOUND_AVAILABILITY_KEY, soundAvailabilityToString(availability))
        }
    }

    override fun getAvailability(): UiState? = getSoundAvailability()

    /**
     * An inactive child repository, or a current child without an id, yields Error before any
     * lookup.
     */
    override fun getSoundAvailability(): UiState {
        if (!childrenUtils.isActive()) return UiState.Error
        val currentChildId = childrenUtils.getChild().childId ?: return UiState.Error
        return getSoundAvailabilityForChild(currentChildId)
    }

    override fun getSoundAvailabilityForChild(childId: String): UiState {
        val child = childrenInteractor.getChildById(childId)?: return UiState.Error
        // Only in debug builds does a stored value win; if nothing is stored or it fails to
        // decode, the computed value is used.
        return if(buildConfigProvider.isDebug) loadSoundAvailability() ?: getSoundAvailabilityInternal(child)
        else getSoundAvailabilityInternal(child)
    }

    /**
     * Example: an Android child whose without_sound setting is not "1", on a device that is not
     * restricted, gives Empty when android_go is "1" and Loading otherwise; an iOS child always
     * gives Error.
     */
    private fun getSoundAvailabilityInternal(child: Child): UiState = when {
        !child.isIOS()
        && (child.getSetting("without_sound") != "1")
        && !isSoundRestricted() -> when(child.getSetting("android_go")) {
            "1" -> UiState.Empty
            else -> UiState.Loading
        }
        else -> UiState.Error
    }

    /**
     * A missing key defaults to an empty string, which decodes to null.
     */
    override fun loadSoundAvailability(): UiState? = prefs.getString(SOUND_AVAILABILITY_KEY, "")?.let {
        soundAvailabilityFromString(it)
    }

}
