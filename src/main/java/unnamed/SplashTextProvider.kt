package unnamed

import android.content.Context
import org.nordatra.app.R

/**
 * The splash title. One of the headers is picked at random for each provider and then kept, so
 * the title shown and the title tracked are the same.
 */
class SplashTextProvider(private val context: Context) {

    private val chosenTitle: String by lazy { context.getString(HEADERS.random()) }

    fun getTitle(): String = chosenTitle

    private companion object {
        val HEADERS = listOf(
            R.string.splash_header_1_b,
            R.string.splash_header_2_b,
            R.string.splash_header_3_b,
            R.string.splash_header_4_b,
            R.string.splash_header_5_b,
            R.string.splash_header_6_b,
        )
    }
}
