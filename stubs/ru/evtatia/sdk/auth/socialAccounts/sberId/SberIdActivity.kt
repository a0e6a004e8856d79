// Stand-in for the account SDK's Sber ID sign-in (the vendor's SDK and app are not served): the sign-in closes as
// a user who declined it, so the profile's binding is cancelled.
package ru.evtatia.sdk.auth.socialAccounts.sberId

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters

class SberIdActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        fun createIntent(
            context: Context,
            config: Config,
            parameters: SberOauthCodeParameters,
            sberIdReturnUrl: String,
            openSberIdDialogText: String?,
        ): Intent = Intent(context, SberIdActivity::class.java)
            .putExtra("state", parameters.getState())
            .putExtra("returnUrl", sberIdReturnUrl)
    }
}
