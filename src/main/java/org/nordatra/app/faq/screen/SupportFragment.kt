/*
 * Shows the support screen: clicks on its entries either log an analytics event and open a review
 * dialog, an idea dialog or a legal web page, or copy the user id to the clipboard. Labels are
 * filled from a SupportController created in onViewCreated. The subscription block and activation
 * text are filled in onResume, which the fragment lifecycle always runs after onViewCreated, so
 * the lateinit controller is set by then.
 */
package org.nordatra.app.faq.screen

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.dialogs.support.SupportIdeaDialog as UserIdeaDialog
import org.nordatra.app.dialogs.support.SupportReviewDialog as UserReviewDialog
import org.nordatra.appconfig.common.R as AppConfigR
import org.nordatra.strings.R as StringsR
import org.koin.android.ext.android.inject
import org.nordatra.base.utils.ext.ActivityExt as ActivityUtils
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.AppConfig
import unnamed.CodeDialog
import unnamed.AboutBinding
import unnamed.SupportController
import unnamed.viewBinding

internal class SupportFragment : Fragment(R.layout.fragment_support_screen) {

    private val analyticsTracker by inject<AnalyticsTracker>()
    private val legalLinks by inject<AppConfig>()

    /**
     * Nullable binding, read only through safe calls, so view setup and state updates are skipped
     * when no view is bound.
     */
    private val binding: AboutBinding? by viewBinding(AboutBinding::bind)
    /**
     * A new controller replaces this one each time the view is recreated, because it is assigned
     * in onViewCreated.
     */
    private lateinit var supportController: SupportController

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the subscription block and activation text are read from the
        // controller again each time the screen returns to the foreground.
        updateSupportState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportController = SupportController()
        binding?.apply {

            toolbar.setNavigationOnClickListener { supportController.onBack() }

            tvUserReview.setOnClickListener {
                analyticsTracker.track(AnalyticsEvent.Empty("open_user_review_from_support_screen", false, false))
                UserReviewDialog(requireContext()).show()
            }

            tvUserIdea.setOnClickListener {
                analyticsTracker.track(AnalyticsEvent.Empty("open_user_idea_from_support_screen", false, false))

                UserIdeaDialog(requireContext()).show()
            }

            // The clipboard copy does not read this label; copyUserId asks the controller for the
            // id again.
            tvUserIdInfo.text = supportController.userId()
            tvUserIdInfo.setOnClickListener {
                copyUserId()
            }

            tvVersionAndId.text = supportController.versionAndId()

            tvTermsOfUse.setOnClickListener {
                analyticsTracker.track(AnalyticsEvent.String("open_terms", "support_screen", false, false))
                ActivityUtils.openWebPage(requireActivity(), legalLinks.termsUrl)
            }

            tvPrivacyPolicy.setOnClickListener {
                analyticsTracker.track(AnalyticsEvent.String("open_policy", "support_screen", false, false))
                ActivityUtils.openWebPage(requireActivity(), legalLinks.privacyUrl)
            }
        }
    }

    private fun updateSupportState() {
        // The same hasSubscription() check sets both the block and its separator, so the two are
        // always shown or hidden together.
        binding?.supportSubscriptionBlock?.isVisible = supportController.hasSubscription()
        binding?.supportSubscriptionSeparator?.isVisible = supportController.hasSubscription()
        binding?.tvActivationInfo?.text = supportController.activationInfo()
    }

    private fun copyUserId() {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is empty, and only the user id is put on the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("", supportController.userId()))
        // Confirms the copy with an info dialog that uses the app title and the copied-id message.
        CodeDialog.showInfo(
            requireActivity(),
            AppConfigR.string.parent_app_title,
            StringsR.string.support_user_id_copied
        )
    }
}
