/*
 * Lists the two promotion display forms: a banner or a popup.
 */
package unnamed

enum class PromoType {
	BANNER, POPUP
}
