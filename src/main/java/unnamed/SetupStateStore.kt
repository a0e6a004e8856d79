/*
 * Persists a setup state for each relation id as an integer in a private SharedPreferences file.
 * getState decodes the integer with fromStoredValue. It falls back to Completed both when the key
 * is missing and when the number is unknown. setState writes asynchronously with apply.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

public class SetupStateStore(
    context: Context,
) {
    private val prefs: SharedPreferences = context.getSharedPreferences(
        SETTING_NAME,
        Context.MODE_PRIVATE,
    )

    /**
     * A missing key defaults to 0, which decodes to Completed. A stored 1 or 7 throws, and the
     * catch also yields Completed.
     */
    public fun getState(relationId: String): SetupState = try {
        fromStoredValue(
            prefs.getInt(relationId, SetupState.Completed.toStoredValue()),
        )
    } catch (e: IllegalArgumentException) {
        SetupState.Completed
    }

    public fun setState(relationId: String, state: SetupState) {
        prefs.edit()
            .putInt(relationId, state.toStoredValue())
            .apply()
    }

    /**
     * The codes skip 1. They must stay in step with fromStoredValue so that values already saved
     * still decode.
     */
    private fun SetupState.toStoredValue(): Int = when (this) {
        SetupState.NotSet -> -1
        SetupState.Completed -> 0
        SetupState.WaitPermissions -> 2
        SetupState.WaitLocations -> 3
        SetupState.Finished -> 4
    }

    private fun fromStoredValue(value: Int): SetupState = when (value) {
        -1 -> SetupState.NotSet
        0 -> SetupState.Completed
        2 -> SetupState.WaitPermissions
        3 -> SetupState.WaitLocations
        4 -> SetupState.Finished
        else -> throw IllegalArgumentException("unknown value for SetupState: $value")
    }

    public sealed class SetupState {
        public data object NotSet : SetupState()
        public data object Completed : SetupState()
        public data object WaitPermissions : SetupState()
        public data object WaitLocations : SetupState()
        public object Finished : SetupState()
    }

    private companion object {
        private const val SETTING_NAME: String = "set_child_preferences"
    }
}
