package unnamed

import android.content.Context

/** Opens the after-success offer for a feature's success case. */
internal interface ReferralStarter {
    fun openReferralSuccess(
        from: PaywallFeature,
        referrer: String,
        context: Context? = null,
        callback: (() -> Unit)? = null
    )
}
