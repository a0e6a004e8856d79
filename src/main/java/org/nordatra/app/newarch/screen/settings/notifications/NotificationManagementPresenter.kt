/*
 * Builds the notification settings web address when a view attaches and gives it to that view to
 * show. The address is the configured link plus the user token, a two-letter locale and, if known,
 * the email as query parameters; back just calls the navigator.
 */
package org.nordatra.app.newarch.screen.settings.notifications

import android.net.Uri
import org.nordatra.app.auth.AuthManager
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.config.ConfigProvider
import org.nordatra.utils.LocaleUtils

class NotificationManagementPresenter(
    dependency: BasePresenterDependency,
    private val userManager: UserManager,
    private val authManager: AuthManager,
    private val configProvider: ConfigProvider
) : BasePresenter<NotificationManagementContract.View>(dependency), NotificationManagementContract.Presenter {

    override fun attach(view: NotificationManagementContract.View) {
        super.attach(view)

        // The cast throws if the current user is another type; a null user gives a null token.
        val token = (userManager.user as ParentUser?)?.token
        val email = authManager.email
        // Keeps the first two characters, so a value like "en-US" becomes "en".
        val locale = LocaleUtils.getLanguage().substring(0, 2)

        val websiteLink = Uri.parse(configProvider.config.notificationSettingsLink)
        val uri = websiteLink.buildUpon()
            .apply {
                appendQueryParameter("u", token)
                appendQueryParameter("locale", locale)
                // A blank email adds no parameter.
                if (email.isNotBlank()) {
                    appendQueryParameter("email", email)
                }
            }
            .build()

        view.showUrl(uri.toString())
    }

    override fun onClickBack() {
        navigator?.goBack()
    }
}
