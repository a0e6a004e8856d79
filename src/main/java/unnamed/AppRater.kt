/*
 * Contract for a rating prompt shown from an Activity, exposing whether it loaded and an
 * observable of that state.
 */
package unnamed

import android.app.Activity
import io.reactivex.Observable

interface AppRater {
    fun show(context: Activity)
    val isLoaded: Boolean
    val loadedState: Observable<Boolean>
}
