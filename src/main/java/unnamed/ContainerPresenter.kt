/*
 * Contract for showing content inside the container with the given id of a FragmentActivity.
 */
package unnamed

import androidx.fragment.app.FragmentActivity

interface ContainerPresenter{
    fun showIn(activity: FragmentActivity, containerId: Int)
}
