/*
 * Stores each relation's setup state in private SharedPreferences, keyed by relation id and saved
 * as an integer code. A relation with no entry, or whose stored code is unknown, reads back as
 * Completed.
 */
package org.nordatra.app.newarch.screen.setchild

import android.content.Context
import android.content.SharedPreferences

class ChildSetupPreferences(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("set_child_preferences", Context.MODE_PRIVATE)

    fun setChildSetupState(relationId: String, state: SetupState) {
        preferences
            .edit()
            .putInt(relationId, state.toInt())
            .apply()
    }

    fun getChildSetupState(relationId: String): SetupState {
        return try {
            val state = preferences
                .getInt(relationId, SetupState.Completed.toInt())
            state.toState()
        } catch (e: IllegalArgumentException) {
            SetupState.Completed
        }
    }

    private fun SetupState.toInt(): Int {
        // These codes must stay in step with toState: changing one here without the other makes
        // saved values read back as another state or as Completed.
        return when (this) {
            SetupState.NotSet -> -1
            SetupState.Completed -> 0
            SetupState.WaitPermissions -> 2
            SetupState.WaitLocations -> 3
        }
    }

    private fun Int.toState(): SetupState {
        return when (this) {
            -1 -> SetupState.NotSet
            0 -> SetupState.Completed
            2 -> SetupState.WaitPermissions
            3 -> SetupState.WaitLocations
            else -> throw IllegalArgumentException("unknow value for SetupState: $this")
        }
    }

    sealed class SetupState {
        object NotSet : SetupState()
        object Completed : SetupState()
        object WaitPermissions : SetupState()
        object WaitLocations : SetupState()
    }
}
