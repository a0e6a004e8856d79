/*
 * Drives a popup for one Access kind. On construction it picks a link from config by the selected
 * child's age and tracks a popup_deny analytics event. attach then sets up the view, and
 * talkWithChild opens that link in another activity.
 */
package org.nordatra.app.newarch.screen.parent_accesspopup

import android.content.Intent
import android.net.Uri
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.classes.UserSettings
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.config.ConfigProvider
import org.nordatra.family.parent.ChildrenUtils
import timber.log.Timber

class AccessPresenter(
    dependency: BasePresenterDependency,
    childrenUtils: ChildrenUtils,
    private val access: Access,
    private val configProvider: ConfigProvider
) : BasePresenter<AccessContract.View>(dependency), AccessContract.Presenter {

    /**
     * The child is read once here, so the link follows the child selected when the presenter was
     * built.
     */
    private val child = childrenUtils.getSelectedChild()
    private val url: String?

    init {
        val age = UserSettings.getChildAge(child)?.toIntOrNull()

        // Ranges are checked in order. An age of 12 fails 0..10, matches 11..14 and gets
        // blogNegotiate14Link. A null, unparsable, negative or above-17 age gets
        // blogChildAgainstLink.
        url = when {
            age in 0..10 -> configProvider.config.blogNegotiate11Link
            age in 11..14 -> configProvider.config.blogNegotiate14Link
            age in 15..17 -> configProvider.config.blogNegotiate17Link
            else -> configProvider.config.blogChildAgainstLink
        }

        analytics.track(
            AnalyticsEvent.String(
                action = "popup_deny",
                additionalData = when (access) {
                    Access.SOUND -> "sound"
                    Access.STAT -> "stat"
                }
            )
        )
    }

    override fun attach(view: AccessContract.View) {
        super.attach(view)

        view.setup(access)

        // A null link means there is nothing to open, so the click handler is left unset.
        if (url == null) {
            view.hideCloseButton()
        } else {
            view.setTalkWithChildOnClick()
        }
    }

    override fun talkWithChild() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Android requires this flag to start an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to open url")
        }
    }
}
