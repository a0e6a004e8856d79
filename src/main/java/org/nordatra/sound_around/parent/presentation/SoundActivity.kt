package org.nordatra.sound_around.parent.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import org.koin.android.ext.android.inject
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.mvp.main_activity.OnActivityResultCallback
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter

/**
 * The sound-around screen: hosts the root screen and the popups that LiveRouter shows. The minutes
 * paywall shown over it buys in the store with it, so it passes its activity results to the
 * callback set last.
 */
class SoundActivity : FragmentActivity(), ActivityResultCallback {

    private val liveRouter: LiveRouter by inject()

    private var resultCallback: OnActivityResultCallback? = null

    override fun setCallback(callback: OnActivityResultCallback) {
        resultCallback = callback
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultCallback?.onActivityResult(requestCode, resultCode, data)
    }

    val referer: String?
        get() = intent.getStringExtra(EXTRA_REFERER)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                liveRouter.dispatchBackWhenReady()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        liveRouter.attach(this)
    }

    override fun onPause() {
        liveRouter.detach()
        super.onPause()
    }

    companion object {
        private const val EXTRA_REFERER = "referer"

        fun start(context: Context, referer: String?) {
            val intent = Intent(context, SoundActivity::class.java).putExtra(EXTRA_REFERER, referer)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
