/*
 * Builds an Offer from a JSON string and holds its display data. parse reads each field with a
 * fallback, maps the "action" text to an OfferAction and resolves four colors through readColor.
 * readColor uses a Context injected through Koin to load the default color resources. equals,
 * hashCode and toString all cover the same eighteen constructor fields, including the private
 * ones.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import org.nordatra.tenetds.R
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Offer(
    val type: String,
    val title: String,
    val text: String,
    val icon: String,
    val button: String,
    val link: String,
    val action: OfferAction,
    val color: Int,
    val textColor: Int,
    val buttonColor: Int,
    val buttonTextColor: Int,
    private val buyButtonIcon: String,
    private val buyButtonTitle: String,
    private val buyButtonSubtitle: String,
    val systemName: String,
    private val updateTime: Long,
    val force: Boolean,
    val expiredAt: String
) {
    /**
     * parse matches only the exact, case-sensitive strings "web", "extweb" and "popup"; for any
     * other value parse returns null instead of building an Offer.
     */
    enum class OfferAction {
        POPUP,
        WEB,
        EXTWEB
    }

    companion object : KoinComponent {
        /**
         * Resolved on the first readColor call, which happens on every successful parse. If Koin
         * cannot supply a Context, the exception is caught in parse and parse returns null.
         */
        private val context: Lazy<Context> = inject()

        /**
         * Returns null rather than throwing. A malformed or null string, an unknown action, or any
         * exception while reading fields or colors lands in the catch block and yields null.
         */
        fun parse(str: String?): Offer? {
            try {
                val json = JSONObject(str)
                // Missing keys get fallbacks: type becomes "stripe", and the other optString calls
                // without a fallback give "".
                val type = json.optString("type", "stripe")
                val icon = json.optString("icon", "")
                val title = json.optString("title", "")
                val link = json.optString("link", "")
                // A missing "action" key gives an empty string. That string reaches the else
                // branch, so an offer without an action is rejected.
                val actionName = json.optString("action")
                val offerAction: OfferAction
                if (actionName != null) {
                    when (actionName) {
                        "web" -> {
                            offerAction = OfferAction.WEB
                        }

                        "extweb" -> {
                            offerAction = OfferAction.EXTWEB
                        }

                        "popup" -> {
                            offerAction = OfferAction.POPUP
                        }

                        else -> {
                            return null
                        }
                    }
                    // Arguments are positional and must stay in constructor order. Swapping two
                    // String or Int arguments would still compile but would put values in the
                    // wrong fields.
                    return Offer(
                        type,
                        title,
                        json.optString("text"),
                        icon,
                        json.optString("button"),
                        link,
                        offerAction,
                        readColor(json, "color", R.color.saturate_y_400),
                        readColor(json, "textcolor", R.color.deep_999),
                        readColor(json, "buttonColor", R.color.saturate_y_400),
                        readColor(json, "buttonTextColor", R.color.deep_050),
                        json.optString("buyButtonIcon"),
                        json.optString("buyButtonTitle"),
                        json.optString("buyButtonSubtitle"),
                        json.optString("system_name", ""),
                        json.optLong("ts", 1L),
                        json.optBoolean("force", false),
                        json.optString("expiredAt", "")
                    )
                } else
                    return null
            } catch (e: Exception) {
                return null
            }
        }

        // Falls back to the default color resource when the key is missing or unparsable.
        private fun readColor(json: JSONObject, key: String, defaultColorRes: Int): Int {
            // The default is resolved before the key is checked, so it is loaded even when the
            // JSON has a color. For example, "#FF0000" replaces it with opaque red. "#12" fails to
            // parse, the error is swallowed, and the default stays.
            var color = ColorResolver.getColor(context.value, defaultColorRes)
            try {
                if (json.has(key)) {
                    color = Color.parseColor(json.getString(key));
                }
            } catch (e: Exception) {
            }
            return color
        }
    }

    /**
     * Compares every field, including updateTime. Two offers that differ only in "ts" are
     * therefore unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Offer) return false

        if (type != other.type) return false
        if (title != other.title) return false
        if (text != other.text) return false
        if (icon != other.icon) return false
        if (button != other.button) return false
        if (link != other.link) return false
        if (action != other.action) return false
        if (color != other.color) return false
        if (textColor != other.textColor) return false
        if (buttonColor != other.buttonColor) return false
        if (buttonTextColor != other.buttonTextColor) return false
        if (buyButtonIcon != other.buyButtonIcon) return false
        if (buyButtonTitle != other.buyButtonTitle) return false
        if (buyButtonSubtitle != other.buyButtonSubtitle) return false
        if (systemName != other.systemName) return false
        if (updateTime != other.updateTime) return false
        if (force != other.force) return false
        if (expiredAt != other.expiredAt) return false
        return true
    }

    /**
     * Combines the same fields as equals, in the same order, with the usual multiply-by-31 step.
     * Equal offers always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + button.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + action.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + textColor.hashCode()
        result = 31 * result + buttonColor.hashCode()
        result = 31 * result + buttonTextColor.hashCode()
        result = 31 * result + buyButtonIcon.hashCode()
        result = 31 * result + buyButtonTitle.hashCode()
        result = 31 * result + buyButtonSubtitle.hashCode()
        result = 31 * result + systemName.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + force.hashCode()
        result = 31 * result + expiredAt.hashCode()
        return result
    }

    /**
     * Includes the private buy-button fields and updateTime, which are otherwise not readable from
     * outside.
     */
    override fun toString(): String {
        return "Offer(type=$type, title=$title, text=$text, icon=$icon, button=$button, link=$link, action=$action, color=$color, textColor=$textColor, buttonColor=$buttonColor, buttonTextColor=$buttonTextColor, buyButtonIcon=$buyButtonIcon, buyButtonTitle=$buyButtonTitle, buyButtonSubtitle=$buyButtonSubtitle, systemName=$systemName, updateTime=$updateTime, force=$force, expiredAt=$expiredAt)"
    }
}
