/*
 * Contract that exposes a Fragment plus hooks for data, retry and dismissal.
 */
package unnamed

import androidx.fragment.app.Fragment

interface FragmentHolder {
    fun get(): Fragment
    fun onDataReceived(data: Map<String, Any>)
    fun onRetry()
    fun onDismissed()
}
