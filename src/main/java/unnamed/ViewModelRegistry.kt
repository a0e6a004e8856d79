/*
 * Exposes a public mutable map of ViewModel instances keyed by string.
 */
package unnamed

import androidx.lifecycle.ViewModel

class ViewModelRegistry : BaseViewModel() {
    val viewModels = mutableMapOf<String, ViewModel>()
}
