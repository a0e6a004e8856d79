/*
 * An onboarding page whose description has a placeholder filled with the saved amount from a
 * billing subject. It first shows the text with an empty value, then rewrites it on the main
 * thread each time the subject emits. unbind disposes that subscription.
 */
package org.nordatra.app.newarch.screen.watchpopuponboarding.model

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import org.nordatra.app.newarch.abs.LocalSchedulers
import timber.log.Timber

class SavedOnboardingItem(
    private val saved: BehaviorSubject<WatchOnboardingBillingData>,
    identifier: String,
    @DrawableRes img: Int,
    @StringRes title: Int,
    @StringRes description: Int,
    markPosition: MarkPosition = MarkPosition.NONE,
    withBenefits: Boolean = false,
    hasTimeout: Boolean = false,
    isLastItem: Boolean = false
) : OnboardingItem(identifier, img, title, description, markPosition, withBenefits, hasTimeout, isLastItem) {

    private var billingDisposable: Disposable? = null

    override fun setDescription(descriptionView: TextView) {
        try {
            // The description resource is expected to hold a format placeholder. Any error while
            // formatting is swallowed here, so binding still goes on to the subscription.
            descriptionView.setText(String.format(descriptionView.context.getString(description), ""))
        } catch (error: Throwable) {
        }
        // A BehaviorSubject replays its latest value, so a saved amount that is already known
        // appears at once. Stream errors are logged through Timber.
        billingDisposable = saved
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                { descriptionView.setText(String.format(descriptionView.context.getString(description), it.saved)) },
                Timber::e
            )
    }

    override fun unbind() {
        super.unbind()
        // Does nothing if setDescription never ran, since the disposable is still null.
        billingDisposable?.dispose()
    }
}
