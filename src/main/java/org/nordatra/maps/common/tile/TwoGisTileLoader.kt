/*
 * Builds 2GIS tile URLs across four hosts and decides whether these tiles are usable.
 * isTileEnabled checks the SIM country code and falls back to the app's lang string when getSimMCC
 * returns -1. isTileExist probes a tile with a real download and stores the answer, which
 * isLatestTileExist then returns.
 */
package org.nordatra.maps.common.tile

import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.strings.R

object TwoGisTileLoader : BaseTileLoader(MIN_ZOOM, MAX_ZOOM, arrayOf("tile1", "tile2", "tile3", "tile4")) {
    private const val LANG_UKRAINE = "uk"
    private const val LANG_KAZAKHSTAN = "kk"
    private const val LANG_RUSSIA = "ru"

    private var latestTileExist = false

    override fun getTileUrl(x: Int, y: Int, zoom: Int, variant: String) =
        "https://$variant.maps.2gis.com/tiles?z=$zoom&x=$x&y=$y&ts=online_hd"

    override val isTileEnabled: Boolean
        get() {
            val mcc = MobileNetworksUtils.getSimMCC(context)
            return when {
                // A readable SIM code alone decides the answer, and the language string is never
                // read in that case.
                mcc != -1 -> MobileNetworksUtils.isRussiaMcc(mcc)
                    || MobileNetworksUtils.isKazakhstanMcc(mcc)
                    || MobileNetworksUtils.isUkraineMcc(mcc)
                else -> {
                    val lang = context.getString(R.string.lang)
                    LANG_RUSSIA.equals(lang, ignoreCase = true)
                        || LANG_KAZAKHSTAN.equals(lang, ignoreCase = true)
                        || LANG_UKRAINE.equals(lang, ignoreCase = true)

                }
            }
        }


    /**
     * This makes one download on the current mirror, with no retry. A successful download gives
     * true. A failure also gives true when e's cause is a GlideException whose first cause's first
     * cause is an HttpException. Any other failure gives false, including a cast that does not
     * match or an empty cause list.
     */
    override fun isTileExist(x: Int, y: Int, zoom: Int): Boolean {
        return try {
            download(x, y, zoom)
            true
        } catch (e: Exception) {
            try {
                val glideCauseCause = (((e.cause as GlideException).causes[0] as GlideException).causes[0])
                when (glideCauseCause) {
                    is HttpException -> true
                    else -> false
                }
            } catch (anyException: Exception) {
                false
            }
        }.also {
            latestTileExist = it
        }
    }

    override val isLatestTileExist: Boolean
        get() = latestTileExist
}
