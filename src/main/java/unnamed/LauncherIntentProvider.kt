package unnamed

import android.content.Intent
import android.os.Bundle

/** Gives the intent that opens the launcher, with the caller's extras on it. */
interface LauncherIntentProvider {
    fun createIntent(bundle: Bundle?): Intent
}
