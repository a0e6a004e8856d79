/*
 * Hosts the MTS flow in a transparent, edge-to-edge window and routes to one first screen.
 * onCreate reads a launch target, an entry point and an optional URL from the extras that
 * newIntent writes. It passes them to MtsScreenRouter, which shows an external web view, a web SSO
 * screen or the available-subscription screen. The router is attached to the activity before the
 * layout is set and before any route is chosen.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.support.operators.mts.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.support.operators.R
import unnamed.ColorResolver
import unnamed.LaunchTarget
import unnamed.MtsScreenRouter
import unnamed.EntryPoint
import org.koin.android.ext.android.getKoinScope

class MtsActivity : MasterActivity() {
    /**
     * Resolved from the Koin scope on first access, which happens in onCreate when the activity is
     * attached.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<MtsScreenRouter>() }

    private fun configureWindow() {
        window.statusBarColor = ColorResolver.getColor(this, android.R.color.transparent)

        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Window features must be requested before content is added, which is why onCreate calls
        // configureWindow before super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        configureWindow()
        super.onCreate(savedInstanceState)
        viewModel.attachActivity(this)
        setContentView(R.layout.mts_activity)

        // A missing or wrongly typed extra falls back to DEFAULT_DEEPLINK and DEEPLINK. A bare
        // intent therefore opens the available-subscription screen.
        val type = intent.getSerializableExtra("EXTRA_TYPE") as? LaunchTarget ?: LaunchTarget.DEFAULT_DEEPLINK
        val startWith = intent.getSerializableExtra("EXTRA_REFERRER") as? EntryPoint ?: EntryPoint.DEEPLINK
        // This is null when newIntent got no URL, and in that case MAIN_PAGE passes null on to the
        // router.
        val url = intent.getStringExtra("EXTRA_URL")

        when (type) {
            LaunchTarget.MAIN_PAGE -> viewModel.showExternalWebView(type, startWith, url)
            LaunchTarget.ONLY_AUTH -> viewModel.showWebSso(type, startWith)
            LaunchTarget.DEFAULT_DEEPLINK -> viewModel.showAvailableSubscription(startWith)
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, type: LaunchTarget, referrer: EntryPoint, url: String?): Intent {
            return Intent(context, MtsActivity::class.java).apply {
                putExtra("EXTRA_TYPE", type)
                putExtra("EXTRA_REFERRER", referrer)
                // A null URL is left out of the extras rather than stored.
                if (url != null) {
                    putExtra("EXTRA_URL", url)
                }
            }
        }
    }

}
