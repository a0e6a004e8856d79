package unnamed

import org.nordatra.tenetds.R

/**
 * Holds app color resources.
 */
object AppColors {

    // **************  PRIMARY  **************

    val primaryColor: Int = R.color.primary_600
    /**
     * Holds a color resource id, not a color; private to AppColors.
     */
    private val deepColor: Int = R.color.deep_999
}
