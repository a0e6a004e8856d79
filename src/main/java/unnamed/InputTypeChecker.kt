/*
 * Decides whether a view holds text that should be treated as sensitive. isSensitiveField gives
 * false for null or for anything that is not a TextView. Otherwise it returns true at the first of
 * six checks that matches, in the order written. Each check, and the entry point itself, first
 * returns false when CrashShield flags the object. Each also hands any Throwable to
 * CrashShield.handleThrowable and then returns false, so a failing check never throws to the
 * caller.
 */
package unnamed

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView

internal object InputTypeChecker {
    @JvmStatic
    fun isSensitiveField(view: View?): Boolean {
        // The entry point is keyed on the class object, while the helpers pass the object instance
        // itself to CrashShield.
        if (CrashShield.isObjectCrashing(InputTypeChecker::class.java)) return false
        try {
            if (view !is TextView) return false
            return isPasswordInput(view)
                    || isValidCardNumber(view)
                    || isNumberInput(view)
                    || isUriInput(view)
                    || isPhoneInput(view)
                    || isEmailInput(view)
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, InputTypeChecker::class.java)
            return false
        }
    }

    private fun isValidCardNumber(tv: TextView): Boolean {
        if (CrashShield.isObjectCrashing(this)) return false
        try {
            // Whitespace is stripped first, so "4111 1111 1111 1111" is checked as 16 digits.
            val cardNumber = ViewTextUtils.getText(tv).replace("\\s".toRegex(), "")

            // Only strings of 12 to 19 digits count; any other length or any non-digit returns
            // false.
            if (cardNumber.length in 12..19 && cardNumber.all { it.isDigit() }) {
                // Luhn checksum
                val digits = cardNumber.map { it.digitToInt() }
                // Counting from the rightmost digit, even positions are kept and odd ones doubled,
                // with results above 9 reduced by %10+1 (7 gives 14, then 5). For 4111111111111111
                // this gives 8 + 14 + 8 = 30, which passes.
                val sumCard = digits.asReversed().foldIndexed(0) { i, acc, digit ->
                    acc + if (i % 2 == 0) digit else (2 * digit).let { if (it > 9) it % 10 + 1 else it }
                }
                return sumCard % 10 == 0
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)
        }
        return false
    }

    private fun isEmailInput(tv: TextView): Boolean {
        if (CrashShield.isObjectCrashing(this)) return false
        try {
            // Compares the whole inputType for equality; otherwise the current text is matched
            // against Patterns.EMAIL_ADDRESS.
            if (tv.inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) return true
            val text: CharSequence? = ViewTextUtils.getText(tv)
            // Null or empty text gives false.
            return text != null && !text.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)
        }
        return false
    }

    private fun isNumberInput(tv: TextView): Boolean {
        if (CrashShield.isObjectCrashing(this)) return false
        try {
            return tv.inputType == InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)
        }
        return false
    }

    private fun isPasswordInput(tv: TextView): Boolean {
        if (CrashShield.isObjectCrashing(this)) return false
        try {
            if (tv.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) return true
            // Also true when a PasswordTransformationMethod masks the text, whatever the inputType
            // is.
            return tv.transformationMethod is PasswordTransformationMethod
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)
        }
        return false
    }

    private fun isPhoneInput(tv: TextView): Boolean {
        if (CrashShield.isObjectCrashing(this)) return false
        try {
            // Exact equality with TYPE_CLASS_PHONE; any added flags make this false.
            return tv.inputType == InputType.TYPE_CLASS_PHONE
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)
        }
        return false
    }

    private fun isUriInput(tv: TextView): Boolean {
        if (CrashShield.isObjectCrashing(this)) return false
        try {
            return tv.inputType == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)
        }
        return false
    }
}
