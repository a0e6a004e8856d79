package unnamed

/**
 * Where the e-mail sign-in flow was opened from; the mail, code and approve screens pick their
 * texts, checks and next step by it. Passed between the screens in fragment arguments.
 */
enum class NavigationParams {
    NEW_USER,
    REGISTERED,
    CONFIRMATION_MAIL_FROM_MENU,
    CONFIRMATION_MAIL_FROM_SETTINGS,
    CONFIRMATION_MAIL_FROM_DEEPLINK,
}
