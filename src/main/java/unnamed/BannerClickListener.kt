/*
 * Callback for banner clicks, with the premium badge flag optional.
 */
package unnamed

interface BannerClickListener {
    fun onBannerClicked(referrer: String, isPremiumBadge: Boolean? = null)
}
