/*
 * MVP view that requests a permission list and can close or dismiss.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface PermissionRequester : MvpView {
    fun requestPermissions2(permissions: List<String>)
    fun close()
    fun dismiss4()
}
