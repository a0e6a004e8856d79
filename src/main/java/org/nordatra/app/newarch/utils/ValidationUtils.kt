package org.nordatra.app.newarch.utils

/** Checks of what the user types in. */
object ValidationUtils {

    // The address shape the e-mail input screens accept.
    private val emailRegex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}".toRegex()

    fun isEmailValid(email: String): Boolean = email.matches(emailRegex)
}
