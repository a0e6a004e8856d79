package unnamed

/**
 * Reports errors that did not crash the app, with the user's language, locale and id attached.
 */
object CrashReporter {
    private val userInfo = linkedMapOf<String, String>()

    fun setUserInfo(language: String, locale: String, uid: String) {
        userInfo["lang"] = language
        userInfo["locale"] = locale
        userInfo["uid"] = uid
    }

    fun recordNonFatal(error: Throwable) {
        Logger.error(error, "Non-fatal $userInfo")
    }
}
