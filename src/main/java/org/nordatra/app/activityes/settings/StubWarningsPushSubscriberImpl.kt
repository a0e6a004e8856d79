/*
 * Subscribes the selected child to pushes of type "BL" on the server. Once that succeeds, it marks
 * the type enabled in local notification settings and signals success to observers. The request
 * runs lazily on the io scheduler only when the returned Completable is subscribed, and each
 * successful run emits one Unit.
 */
package org.nordatra.app.activityes.settings

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.nordatra.app.api.settings.PushSubscribe
import org.nordatra.app.classes.NotificationSettings
import org.nordatra.auth.UserManagerHolder
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.warnings.parent.api.WarningsPushSubscriber

class StubWarningsPushSubscriberImpl(
    private val childrenUtils: ChildrenUtils
) : WarningsPushSubscriber {

    /**
     * A PublishSubject keeps no history: only observers subscribed at the moment of success
     * receive the Unit.
     */
    private val successSubject = PublishSubject.create<Unit>()

    override fun subscribeToLowButteryPushes(): Completable {
        return Completable
            .fromCallable {
                // execute() runs inside fromCallable, so a thrown exception becomes onError and
                // skips both the local settings update and the success signal.
                PushSubscribe(
                    UserManagerHolder.getInstance().user,
                    childrenUtils.getSelectedChild().childId,
                    "BL"
                ).execute()
            }
            .subscribeOn(Schedulers.io())
            .doOnComplete {
                NotificationSettings.setEnabled(
                    childrenUtils.getSelectedChild().childId,
                    "BL",
                    true
                )

                successSubject.onNext(Unit)
            }
    }

    override fun observePushSuccessfulSubscription(): Observable<Unit> {
        return successSubject
    }
}
