package org.nordatra.app.newarch.activity.screencompatibility

import org.nordatra.base.mvp.main_activity.MainActivity

/** The host of the account settings screen, opened by its number from the menu. */
class SettingsActivity : MainActivity()
