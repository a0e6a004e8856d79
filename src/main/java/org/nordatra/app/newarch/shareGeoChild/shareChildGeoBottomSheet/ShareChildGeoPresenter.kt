/*
 * Presenter for the share sheet. On a share click it requests a link for the child on the io
 * scheduler and appends the sender uid and the app's language string. It then hands the full URL
 * to the view's share dialog on the main thread. When the dialog is dismissed, it asks the view to
 * open the geo dialog.
 */
package org.nordatra.app.newarch.shareGeoChild.shareChildGeoBottomSheet

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.nordatra.app.R
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.family.parent.Child

class ShareChildGeoPresenter(
    dependency: BasePresenterDependency,
    private val child: Child,
    private val apiGenerateChildGeoUrl: ApiGenerateChildGeoUrl,
    private val userManager: UserManager,
    private val uid: String,
    private val resourceWrapper: ResourceWrapper
) : BasePresenter<ShareChildGeoBottomSheetContract.View>(dependency),
    ShareChildGeoBottomSheetContract.Presenter {

    override fun onClickedButtonShare() {
        // A child without an id is sent as an empty childId, and the subscription is handed to
        // disposeOnCleared.
        disposeOnCleared(apiGenerateChildGeoUrl.getShareUrl(userManager.user?.token.toString(), child.childId.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // For a result ending in ?id=7, the view gets ?id=7&senderUid=<uid>&al=<lang>;
                    // both parameters are joined with & after whatever the server returned.
                    val urlWithLocale = it.result +
                            "&senderUid=" + uid +
                            "&al=" + resourceWrapper.getString(R.string.lang)
                    view?.showShareDialog(urlWithLocale)
                },
                {
                    // request failures are ignored
                }
            ))
    }

    override fun onDismissedDialog() {
        view?.openGeoDialog()
    }
}
