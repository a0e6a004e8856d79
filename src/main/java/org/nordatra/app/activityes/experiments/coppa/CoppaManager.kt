/*
 * Gates an action behind COPPA email verification for a child: when a per-child flag is present in
 * the app's shared settings, it opens COPPAActivity instead of running the action. The flag key is
 * built from the child id, so each child has its own entry. The confirm email and the verification
 * code are single entries shared by all children. Clearing a child's flag also drops the stored
 * verification code.
 */
package org.nordatra.app.activityes.experiments.coppa

import android.content.Context
import android.content.Intent

import org.nordatra.app.App
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.classes.constants.PreferenceKeys
import org.nordatra.app.utils.CountryType
import org.nordatra.app.utils.ParentLocationManager
import org.nordatra.family.parent.Child

import ru.hnau.androidutils.utils.put

object CoppaManager {

    @JvmStatic
    fun confirmEmailIfNeedOrExecute(
        context: Context,
        child: Child?,
        source: String,
        fromAppContext: Boolean = false,
        action: () -> Unit
    ) {
        // Only the key's presence matters here, not its stored value, and a null child always goes
        // straight to the action.
        if (child != null && isCoppaVerificationRequiredForChild(child.id)) {
            val intent =
                Intent(context, COPPAActivity::class.java)
            intent.put(
                "EXTRA_CHILD" to child,
                "EXTRA_FROM_SOURCE" to source,
            )
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // callers using the application context must pass true.
            if (fromAppContext) {
                val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(flags)
            }
            context.startActivity(intent)
        } else {
            // Runs only when no verification is pending; on the verification path the action is
            // never invoked here.
            action.invoke()
        }
    }

    /**
     * Requires both an IP location in the United States and an age under 13, and reads no stored
     * flag, unlike isCoppaVerificationRequiredForChild.
     */
    @JvmStatic
    fun isCoppaVerificationRequiredForThisChild(child: Child?) =
        ParentLocationManager.isInCountryByIp(CountryType.UnitedStates) &&
                (child != null && UserSettings.isChildAgeLessThan13(child))

    @JvmStatic
    fun isCoppaVerificationRequiredForChild(childId: String): Boolean {
        // For child id "abc" the key is "abc_need_coppa_email_verification".
        val key = "${childId}_$KEY_NEED_COPPA_EMAIL_VERIFICATION"
        return App.SP_SETTINGS.contains(key)
    }

    @JvmStatic
    fun setCoppaVerificationRequiredForChild(childId: String, isRequired: Boolean) {
        val key = "${childId}_$KEY_NEED_COPPA_EMAIL_VERIFICATION"
        // Turning the flag off removes the key rather than storing a disabled value, because the
        // check uses contains.
        if (isRequired) {
            App.SP_EDITOR.putInt(key, PreferenceKeys.ENABLED).apply()
        } else {
            App
                .SP_EDITOR
                .remove(key)
                .remove(KEY_VERIFICATION_CODE)
                .apply()
        }
    }

    @JvmStatic
    fun setConfirmEmail(email: String) {
        App.SP_EDITOR.putString(KEY_CONFIRM_EMAIL, email).apply()
    }

    @JvmStatic
    fun getConfirmEmail(): String? = App.SP_SETTINGS.getString(KEY_CONFIRM_EMAIL, PreferenceKeys.EMPTY)

    @JvmStatic
    fun setEmailVerificationCode(code: String) {
        App.SP_EDITOR.putString(KEY_VERIFICATION_CODE, code).apply()
    }

    @JvmStatic
    fun getVerificationCode(): String? = App.SP_SETTINGS.getString(KEY_VERIFICATION_CODE, PreferenceKeys.EMPTY)

    private const val KEY_NEED_COPPA_EMAIL_VERIFICATION = "need_coppa_email_verification"
    private const val KEY_CONFIRM_EMAIL = "coppa_confirmEmail"
    private const val KEY_VERIFICATION_CODE = "coppa_verificationCode"
}
