/*
 * Shows the screen telling the user that the email they entered matched no existing account, with
 * that email inserted into the subtitle. newInstance puts the email into the fragment arguments,
 * and onViewCreated reads it back when it builds the view. Each user action first logs its own
 * analytics event and then hands navigation to the navigator. The toolbar back arrow, the
 * change-email button and the system back press all return to the previous screen, while the
 * onboarding button clears the back stack. An insets listener keeps the toolbar and the content
 * clear of the system bars.
 */
package org.nordatra.app.newarch.screen.authentication.notfoundmail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentNotFoundMailBinding
import org.nordatra.strings.R.string
import org.koin.android.ext.android.inject
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.AuthenticationExperimentNavigator
import unnamed.Permissions
import unnamed.bottomInset
import unnamed.setOnApplyInsets
import unnamed.topInset
import unnamed.viewBinding

class NotFoundMailFragment : Fragment(R.layout.fragment_not_found_mail), Permissions {

    private val binding by viewBinding(FragmentNotFoundMailBinding::bind)

    private val navigator by inject<AuthenticationExperimentNavigator>()
    private val analyticsTracker by inject<AnalyticsTracker>()

    override fun isSubscribed() = true

    override fun isEnabledForChild() = true

    override fun drawsUnderStatusBar(): Boolean {
        return true
    }

    override fun drawsUnderNavigationBar(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so the event is logged again each time the view is
        // rebuilt, not once per fragment instance.
        analyticsTracker.track(AnalyticsEvent.Empty("old_user_not_found"))

        // Because binding is nullable, a null binding skips this whole block and no listeners or
        // insets handling get attached.
        binding?.run {
            // The email comes from the bundle written by newInstance and fills the subtitle
            // string's format placeholder.
            textCombo.setSubtitle(getString(string.authentication_not_found_mail_subtitle)
                .format(arguments?.getString(EXTRA_FOR_MAIL)))

            // Push the toolbar below the status bar and the content above the navigation bar
            buttonsBlock.setOnApplyInsets { insets ->
                toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.topInset }
                // All padding is replaced here: left, top and right become zero and only the
                // bottom takes the navigation bar inset.
                contentContainer.setPadding(0, 0, 0, insets.bottomInset)
                insets
            }

            toolbar.setNavigationOnClickListener {
                analyticsTracker.track(AnalyticsEvent.Empty("old_user_not_found_back"))
                navigator.onBackClicked()
            }
            changeEmailButton.setOnClickListener {
                analyticsTracker.track(AnalyticsEvent.Empty("old_user_not_found_change_email_clicked"))
                // Changing the email uses the same back navigation as the toolbar arrow, and only
                // the event name tells the two apart in analytics.
                navigator.onBackClicked()
            }
            onboardingButton.setOnClickListener {
                analyticsTracker.track(AnalyticsEvent.Empty("old_user_not_found_button_clicked"))
                navigator.goToOnboardingAndClearBackStack()
            }
        }
    }

    override fun handleBackPress(): Boolean {
        // This logs the same event name as the toolbar arrow, so system back and toolbar back look
        // the same in analytics.
        analyticsTracker.track(AnalyticsEvent.Empty("old_user_not_found_back"))
        navigator.onBackClicked()
        return true
    }

    companion object {

        /**
         * The key is shared by newInstance, which writes it, and onViewCreated, which reads it.
         */
        private const val EXTRA_FOR_MAIL = "EXTRA_FOR_MAIL"

        /**
         * Use this factory instead of the constructor so the email travels in the arguments
         * bundle, which the framework restores when it recreates the fragment.
         */
        fun newInstance(mail: String): Fragment {
            return NotFoundMailFragment()
                .apply {
                    arguments = bundleOf(
                        EXTRA_FOR_MAIL to mail
                    )
                }
        }
    }
}
