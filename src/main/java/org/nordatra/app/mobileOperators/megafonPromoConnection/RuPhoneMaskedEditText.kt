/*
 * A phone field built on MaskedEditText that reduces each text change to digits before the mask
 * sees it.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection

import android.content.Context
import android.util.AttributeSet
import br.com.sapereaude.maskedEditText.MaskedEditText

class RuPhoneMaskedEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MaskedEditText(context, attrs) {

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        val clearedPhone = clearPhone(text)
        // Start is reported as 0 and lengthAfter as the cleaned length, so the mask treats the
        // whole digit string as newly entered; null text gives 0.
        super.onTextChanged(clearPhone(text), 0, lengthBefore, clearedPhone?.length ?: 0)
    }

    // Keeps only digits; a 12-digit result loses its first two digits.
    private fun clearPhone(phone: CharSequence?): CharSequence? {
        var phonePretty: CharSequence? = phone

        if (phone != null) {
            val stringBuilder = StringBuilder()
            for (c in phone) if (Character.isDigit(c)) stringBuilder.append(c)
            phonePretty = stringBuilder
            // For example, "+7 (912) 345-67-89" yields the 11 digits 79123456789 and is kept
            // whole.
            if (stringBuilder.length == 12) {
                phonePretty = stringBuilder.subSequence(2, stringBuilder.length)
            }
        }

        return phonePretty
    }
}
