package unnamed

import androidx.lifecycle.y

class ViewModelRegistry : BaseViewModel() {
    /**
     * Public and mutable; putting an existing key replaces its earlier entry.
     */
    val viewModels = mutableMapOf<String, y>()
}
