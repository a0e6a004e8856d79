package org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import org.koin.android.ext.android.inject
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.databinding.FragmentEmergencyDispatchSuccessBuyBinding
import org.nordatra.base.mvp.MasterActivity

/**
 * After the emergency tariff's purchase: the purchase's success, and the button that opens the dispatch form
 * (EmergencyDispatchFormPopup) over it; the form's send or its close ends the screen.
 */
class EmergencyDispatchFormActivity : MasterActivity() {

    private val analytics: AnalyticsTracker by inject()
    private val referer by lazy { intent.getStringExtra(EXTRA_AR).orEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FragmentEmergencyDispatchSuccessBuyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analytics.track(
            AnalyticsEvent.Map(
                "screen_success_payment",
                mapOf(
                    "ar" to referer,
                    "type" to intent.getStringExtra(EXTRA_TYPE).orEmpty(),
                    "product" to intent.getStringExtra(EXTRA_PRODUCT).orEmpty(),
                    "option" to "emergency_dispatch",
                ),
                true,
                false
            )
        )
        binding.goToForms.setOnClickListener { EmergencyDispatchFormPopup.show(this, referer) }
    }

    companion object {
        private const val EXTRA_AR = "ar"
        private const val EXTRA_TYPE = "EXTRA_TYPE"
        private const val EXTRA_PRODUCT = "product"

        fun show(activity: Activity, referer: String, type: String, product: String) {
            activity.startActivity(
                Intent(activity, EmergencyDispatchFormActivity::class.java)
                    .putExtra(EXTRA_AR, referer)
                    .putExtra(EXTRA_TYPE, type)
                    .putExtra(EXTRA_PRODUCT, product)
            )
        }
    }
}
