package org.nordatra.app.utils

import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.support.referral.AppConfigProvider

/** The parent app as the referral sheets name it: its name, its launcher icon and this install's uid. */
class AppConfigProviderImpl : AppConfigProvider {
    override val appNameRes: Int = R.string.app_name

    override val appIconRes: Int = R.mipmap.parent_app_ic_launcher

    override val uid: String
        get() = App.getUid()
}
