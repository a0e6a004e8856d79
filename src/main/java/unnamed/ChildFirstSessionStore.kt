/*
 * Stores each child's first-session step in a private SharedPreferences file keyed by child id,
 * and announces every change. setState writes the enum name and then pushes the child id and state
 * onto a subject that all instances share. observeState filters that subject down to one child and
 * begins with the stored state. getState falls back to Completed when nothing is stored or the
 * stored name matches no constant.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import android.content.Context
import android.content.SharedPreferences

class ChildFirstSessionStore(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(CHILD_FIRST_SESSION_PREFS_NAME, Context.MODE_PRIVATE)


    enum class FirstSessionState {
        WelcomeDialog,
        SetupGender,
        SetupName,
        SetupHomePlace,
        OverlayPermission,
        LocationPermission,
        XiaomiPopupPermission,
        EmergencyContacts,
        AchievementAvatar,
        NewPlacementsMapZoom,
        NewPlacementsMapZoomWow1,
        NewPlacementsMapZoomWow2,
        NewPlacementsBenefits,
        NewPlacementsSlider,
        NewPlacementsPaywall,
        NewPlacementsV4Clouds,
        NewPlacementsV4Slider,
        NewPlacementsV4Scan,
        NewPlacementsV4Statistics,
        NewPlacementsV4Benefits,
        Completed
    }

    fun getState(childId: String): FirstSessionState? {
        // With Completed as the default, a child that has never had a state stored counts as
        // completed.
        val stateName = prefs.getString(childId, FirstSessionState.Completed.name)
        return stateName?.let {
            try {
                FirstSessionState.valueOf(it)
            } catch (e: Exception) {
                FirstSessionState.Completed
            }
        }
    }

    fun isCompleted(childId: String): Boolean {
        return getState(childId) == FirstSessionState.Completed
    }

    /**
     * The start value is read when observeState is called, not when it is subscribed. The subject
     * replays nothing, so later values come only from setState calls made after subscription.
     */
    fun observeState(childId: String): Observable<FirstSessionState> =
        stateSubject
            .filter { it.first == childId }
            .map { it.second }
            .startWith(getState(childId) ?: FirstSessionState.WelcomeDialog)

    fun setState(childId: String, state: FirstSessionState) {
        // The name is written before the emission, so an observer that calls getState on receiving
        // it reads the new value from memory even though apply stores it asynchronously.
        prefs.edit().putString(childId, state.name).apply()
        stateSubject.onNext(childId to state)
    }

    private companion object {
        /**
         * One stream for every store: the stores share one preferences file, so a state one store (a slide's)
         * sets reaches the observers of another (the first session's presenter's) for the same child id.
         */
        val stateSubject: PublishSubject<Pair<String, FirstSessionState>> = PublishSubject.create()
    }

}

private const val CHILD_FIRST_SESSION_PREFS_NAME = "set_child_first_session_preferences"
