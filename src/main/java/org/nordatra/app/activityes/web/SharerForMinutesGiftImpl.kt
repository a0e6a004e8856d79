/*
 * Decides whether the current parent may share in exchange for a minutes gift, and opens the
 * free-minutes web popup for that parent. The flag is also published as a stream that is
 * recomputed on each user change.
 */
package org.nordatra.app.activityes.web

import android.app.Activity
import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.nordatra.app.classes.UserSettings
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.parent.api.SharerForMinutesGift

class SharerForMinutesGiftImpl(
    private val userManager: UserManager,
    private val context: Context,
    private val childProvider: ChildProvider,
) : SharerForMinutesGift {
    /**
     * Seeded at construction, so new subscribers get a value at once; later values come only from
     * the user observer below.
     */
    private val isSharingAllowedSubject = BehaviorSubject.createDefault(isSharingAllowed())

    init {
        userManager.userObserver.observeForever {
            isSharingAllowedSubject.onNext(isSharingAllowed())
        }
    }

    override fun isSharingAllowed(): Boolean {
        val user = userManager.user as? ParentUser ?: return false

        // All four checks must pass: the gift is not yet granted, the popup URL is not blank, the
        // mobile network is not DE, and the current child is Android; with no child this is false.
        return !UserSettings.is20MinutesForFeedbackGranted(user)
                && !UserSettings.getFreeMinutesPopupUrl(user).isNullOrBlank()
                && !MobileNetworksUtils.isDE(context)
                && childProvider.current?.isAndroid() == true
    }

    override fun shareForMinutesGift(activity: Activity) {
        val parent = userManager.getUser() as? ParentUser ?: return

        WebPopupManager.showFreeMinutesPopupIfNeed(activity, parent)
    }

    override fun observeSharingEnabled(): Observable<Boolean> {
        // Equal values in a row are dropped, for example true after true on an unrelated user
        // update.
        return isSharingAllowedSubject.distinctUntilChanged()
    }
}
