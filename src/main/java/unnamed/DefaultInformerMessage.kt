/*
 * Supplies a fixed informer message under the key "default": its text is the network error string,
 * read once at construction, and it has no subtitle, icon, link or button.
 */
package unnamed

import android.content.Context
import org.nordatra.strings.R

class DefaultInformerMessage(
    context: Context
) : InformerMessage {

    override val key: String
        get() = "default"

    override val text: String = context.getString(
        R.string.app_error_network
    )

    override val subtitle: String?
        get() = null

    override val icon: Asset?
        get() = null

    override val link: String?
        get() = null

    override val button: InformerButton?
        get() = null

}
