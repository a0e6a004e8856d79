/*
 * Gives back the activity's own ViewModelStore on every call, so ViewModels kept there share the
 * activity's lifetime.
 */
package org.nordatra.app.activityes.secondParent.connectFromMap

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Supplies the activity's own ViewModelStore.
class ConnectFromMapMainActivityViewModelStore(
        private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
