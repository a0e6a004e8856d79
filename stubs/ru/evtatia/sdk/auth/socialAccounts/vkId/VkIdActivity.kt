// Stand-in for the account SDK's VK ID sign-in (the vendor's SDK is not served): the sign-in closes as a user who
// declined it, so the profile's binding is cancelled.
package ru.evtatia.sdk.auth.socialAccounts.vkId

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.evtatia.sdk.auth.Config

class VkIdActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        fun createIntent(context: Context, config: Config): Intent = Intent(context, VkIdActivity::class.java)
    }
}
