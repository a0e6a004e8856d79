// Stand-in for the account SDK's ESIA sign-in (the state services portal's OAuth page, which is not reachable here):
// the page closes as a user who declined it, so the profile's binding is cancelled.
package ru.evtatia.sdk.auth.socialAccounts.esia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.account.socialAccount.model.EsiaOauthCodeParameters

class EsiaActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        fun createIntent(context: Context, config: Config, parameters: EsiaOauthCodeParameters): Intent =
            Intent(context, EsiaActivity::class.java).putExtra("authUrl", parameters.authUrl).putExtra("state", parameters.getState())
    }
}
