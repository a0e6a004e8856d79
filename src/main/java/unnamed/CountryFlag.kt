package unnamed

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * The flag of a country, by its two-letter code. The app holds no flag pictures, so there is none
 * to show.
 */
class CountryFlag private constructor(val code: String) {

    fun getDrawable(context: Context): Drawable? = null

    companion object {
        @JvmStatic
        fun forCode(code: String): CountryFlag = CountryFlag(code.uppercase())
    }
}
