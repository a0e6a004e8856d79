package org.nordatra.base.navigation

import org.nordatra.base.mvp.main_activity.MainActivity

/**
 * A screen host with no screen of its own: it shows only the screen or dialog that its intent
 * names (BUNDLE_SCREEN_ID, BUNDLE_DIALOG_ID), the way MainActivity does.
 */
class EmptyActivity : MainActivity()
