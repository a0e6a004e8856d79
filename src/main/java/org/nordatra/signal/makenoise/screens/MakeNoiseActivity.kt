/*
 * Shows the noise sheet in its own activity. A caller builds the intent with createIntent, which
 * puts the parameters into a parcelable extra. onCreate reads them back and uses default
 * parameters when the extra is absent or of another type. It then sets a Compose view that wraps
 * the sheet in the app theme. Here the sheet is cancelable, and its close callback finishes the
 * activity.
 */
package org.nordatra.signal.makenoise.screens

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import unnamed.AppTheme
import unnamed.MakeNoiseSheet

class MakeNoiseActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_PARAMS = "USER_SENDER_PUSH_KEY"

        fun createIntent(context: Context, params: MakeNoiseParameters): Intent {
            return Intent(context, MakeNoiseActivity::class.java).apply {
                putExtras(bundleOf(EXTRA_PARAMS to params))
                // NEW_TASK lets a context that is not an activity start this screen, and
                // SINGLE_TOP reuses an instance that is already on top of the stack.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params: MakeNoiseParameters = intent.run {
            // API 33 brought the typed lookup, so older releases use the deprecated untyped call
            // with a safe cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableExtra(EXTRA_PARAMS, MakeNoiseParameters::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelableExtra<Parcelable>(EXTRA_PARAMS) as? MakeNoiseParameters
            }
        } ?: MakeNoiseParameters()

        setContentView(ComposeView(this).apply {
            setContent {
                MakeNoiseContent(params, this@MakeNoiseActivity)
            }
        })
    }
}

@Composable
private fun MakeNoiseContent(params: MakeNoiseParameters, activity: MakeNoiseActivity) {
    AppTheme {
        MakeNoiseScreen(params, activity)
    }
}

@Composable
private fun MakeNoiseScreen(params: MakeNoiseParameters, activity: MakeNoiseActivity) {
    MakeNoiseSheet(parameters = params, cancelable = true, close = { activity.finish() })
}
