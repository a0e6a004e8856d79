package org.nordatra.app.newarch.screen.emailconfirmation.presenter

/** The screen the e-mail confirmation was opened from: the menu's e-mail row or the account settings. */
enum class EmailConfirmFromScreen {
    MENU,
    SETTINGS
}
