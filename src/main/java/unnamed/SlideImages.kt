package unnamed

import org.nordatra.app.R

/**
 * The pictures of the subscription screens' slides, by slide name. No slide has a picture on the
 * web, and every slide shows the one bundled slide picture.
 */
object SlideImages {

    @JvmStatic
    fun getImageUrl(slideName: String): String? = null

    @JvmStatic
    fun getImageResource(slideName: String): Int = R.drawable.subscription_slide_image
}
