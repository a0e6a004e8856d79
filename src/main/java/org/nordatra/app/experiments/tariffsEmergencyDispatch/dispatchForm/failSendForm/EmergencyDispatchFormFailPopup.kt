package org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm.failSendForm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.koin.android.ext.android.inject
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentEmergencyDispatchFailSendBinding
import org.nordatra.support.api.SupportStarter

/**
 * Shown over the dispatch form's host when the form could not be sent: the parent may write to support; either way
 * the host closes with it.
 */
class EmergencyDispatchFormFailPopup : Fragment() {

    private val supportStarter: SupportStarter by inject()
    private val analytics: AnalyticsTracker by inject()
    private val from by lazy { arguments?.getString(FROM_OPEN).orEmpty() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentEmergencyDispatchFailSendBinding.inflate(inflater, container, false).apply {
            buttons.setFirstBtnText(getString(R.string.emergency_dispatch_fail_contact_support))
            buttons.setFirstBtnOnClickListener {
                analytics.track(AnalyticsEvent.Map("emergency_dispatch_fail_support", mapOf("ar" to from), true, false))
                // The support chat is a guess.
                supportStarter.openChat("emergency_dispatch_fail")
                close()
            }
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = close()
        })
    }

    private fun close() {
        activity?.finish()
    }

    companion object {
        private const val FROM_OPEN = "from_open"

        fun show(activity: FragmentActivity, fromOpen: String) {
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, EmergencyDispatchFormFailPopup().apply {
                    arguments = Bundle().apply { putString(FROM_OPEN, fromOpen) }
                }, EmergencyDispatchFormFailPopup::class.java.simpleName)
                .commit()
        }
    }
}
