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

    /** Keeps a line that a later report carries (here: the log). */
    fun log(message: String) {
        Logger.info("CrashReporter: $message")
    }

    fun recordNonFatal(error: Throwable) {
        Logger.error(error, "Non-fatal $userInfo")
    }
}
