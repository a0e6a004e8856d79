/*
 * Keeps each child's first-session onboarding step in private SharedPreferences, keyed by child id
 * and saved as the enum constant's name. Every set writes the preference first and then pushes the
 * child id and state into one shared subject. observe starts each stream with the stored state and
 * then passes on only the sets made for that child. A child with no entry, or a stored name that
 * matches no constant, reads as Completed.
 */
package org.nordatra.app.newarch.screen.setchild

import android.content.Context
import android.content.SharedPreferences

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * FirstSessionChildSetupPreferences - класс хранит стейт онбординга нового ребенка для первой сессии
 */
class FirstSessionChildSetupPreferences(context: Context) {

    private val preferencesFirstSession: SharedPreferences =
        context.getSharedPreferences("set_child_first_session_preferences", Context.MODE_PRIVATE)

    /**
     * A PublishSubject replays nothing, so a subscriber only gets sets made after it subscribes;
     * observe supplies the earlier value through startWith.
     */
    private val firstSessionChildSetupStateObj: PublishSubject<Pair<String, FirstSessionState>> = PublishSubject.create()

    fun observeFirstSessionChildSetupState(childId: String): Observable<FirstSessionState> {
        // The stored state is read once, when this method is called, and that value is the first
        // emission for every subscription to the returned Observable.
        val childSetupState = getChildSetupState(childId)
        // Emits the stored state first, then every later set. The subject is shared, so sets are
        // filtered by child id before they reach the observer.
        return firstSessionChildSetupStateObj
            .filter { it.first == childId }
            .map { it.second }
            .startWith(
            childSetupState ?: FirstSessionState.WelcomeDialog
        )
    }

    fun setChildSetupState(childId: String, state: FirstSessionState) {
        preferencesFirstSession.edit()
            .putString(childId, state.name)
            .apply()

        firstSessionChildSetupStateObj.onNext(childId to state)
    }

    fun getChildSetupState(childId: String): FirstSessionState? {
        return preferencesFirstSession.getString(
            childId,
            FirstSessionState.Completed.name
        )?.let {
            try {
                // valueOf matches the exact constant name, so renaming or removing a constant
                // makes values saved under the old name read as Completed.
                FirstSessionState.valueOf(it)
            } catch (e: Exception) {
                FirstSessionState.Completed
            }
        }
    }

    enum class FirstSessionState {
        NeedShowPaywall,
        WelcomeDialog,
        SetupGender,
        SetupName,
        SetupAvatar,
        SaveAvatar,
        SetupHomePlace,
        OverlayPermission,
        LocationPermission,
        XiaomiPopupPermission,
        AchievementAvatar,
        Completed,
    }
}
