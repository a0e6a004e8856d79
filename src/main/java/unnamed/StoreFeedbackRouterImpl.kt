/*
 * Shows and dismisses the store-feedback bottom sheets through the navigator kept by
 * NavigatorHolder, and passes review requests to RequestReviewFlow. The suspending methods wait on
 * navigatorFlow.first() until a navigator exists. showStoreFeedback, requestReview and
 * requestFeedbackForStore read navigatorHolder.navigator directly and do nothing while it is null.
 * start asks SessionController which sheet to open, and each sheet is shown under a tag string
 * that matches the one the close methods later search for.
 */
package unnamed

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.fragment.app.FragmentActivity
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.support.storefeedback.internal.inner.FeedbackInnerContainerFragment
import org.nordatra.support.storefeedback.internal.like.StoreFeedbackLikeContainerFragment
import org.nordatra.support.storefeedback.internal.store.FeedbackStoreContainerFragment

internal class StoreFeedbackRouterImpl(
    private val navigatorHolder: NavigatorHolder,
    private val storeFeedbackExperiment: SessionController,
    private val requestReviewFlow: RequestReviewFlow
) : StoreFeedbackRouter, StoreFeedbackStarter {

    override suspend fun goToInnerFeedback() {
        getNavigator().showBottomSheet(
            FeedbackInnerContainerFragment.create(),
            "FeedbackInnerContainerFragment"
        )
    }

    override suspend fun closeStoreRequester() {
        getNavigator().navigate {
            // The cast assumes the navigate callback receives a FragmentActivity; any other type
            // throws ClassCastException. A tag that finds nothing, or finds a fragment that is not
            // a BottomSheetDialogFragment, leaves the screen unchanged.
            val fragment =
                (it as FragmentActivity).supportFragmentManager.findFragmentByTag("FeedbackStoreContainerFragment")
            if (fragment is BottomSheetDialogFragment) fragment.dismiss()
        }
    }

    override fun showStoreFeedback() {
        navigatorHolder.navigator?.showBottomSheet(
            FeedbackStoreContainerFragment.newInstance(FeedbackStoreArgs(false)),
            "FeedbackStoreContainerFragment"
        )
    }

    override suspend fun closeInnerRequester() {
        getNavigator().navigate {
            val fragment =
                (it as FragmentActivity).supportFragmentManager.findFragmentByTag("FeedbackInnerContainerFragment")
            if (fragment is BottomSheetDialogFragment) fragment.dismiss()
        }
    }

    override fun requestReview(flowEndedCallback: () -> Unit) {
        navigatorHolder.navigator?.navigate {
            requestReviewFlow.requestReview(it, flowEndedCallback)
        }
    }

    override fun start() {
        // isVisible is checked first, so when both checks are true only the like sheet opens; when
        // neither is true, nothing opens.
        if (storeFeedbackExperiment.isVisible()) {
            requestFeedbackForLike()
        } else if (storeFeedbackExperiment.isAvailable()) {
            requestFeedbackForStore()
        }
    }

    /**
     * Launched work runs on the main dispatcher, so showBottomSheet is called on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    // Suspends until a navigator is available.
    private suspend fun getNavigator() = navigatorHolder.navigatorFlow.first()

    private fun requestFeedbackForLike() {
        scope.launch {
            getNavigator().showBottomSheet(
                StoreFeedbackLikeContainerFragment.createFragment(),
                "StoreFeedbackLikeContainerFragment"
            )
        }
    }

    private fun requestFeedbackForStore() {
        // Unlike requestFeedbackForLike, this does not wait for a navigator, so the store sheet
        // (args true) is skipped when none is set at that moment.
        scope.launch {
            navigatorHolder.navigator?.showBottomSheet(
                FeedbackStoreContainerFragment.newInstance(FeedbackStoreArgs(true)),
                "FeedbackStoreContainerFragment"
            )
        }
    }

}
