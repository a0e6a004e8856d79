package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child

internal class SupportDeeplinkHandler (
    private val supportStarter: SupportStarter,
    private val childSelectUtil: ChildSelectUtil,
    ) : DeeplinkHandler<DeeplinkModel.Deeplink.Support>() {

    override fun openDeeplink(
        topActivity: Activity,
        child: Child,
        deeplink: DeeplinkModel.Deeplink.Support,
        referrer: String?
    ) {
        // Text takes priority over number because each branch returns. With neither set, nothing
        // is opened.
        deeplink.text?.also {
            supportStarter.startWithText(topActivity, child.childId, it, deeplink.extra)
            return
        }

        deeplink.number?.also {
            supportStarter.startWithNumber(topActivity, child.childId, it, deeplink.extra)
            return
        }
    }

    override fun extractChild(deeplink: DeeplinkModel.Deeplink.Support): Child? {
        return with(childSelectUtil) {
            // Tries the deeplink's child first, then the default child, then any first child. The
            // result is null only if all three find none.
            findChildById(deeplink.childId) ?: defaultChild() ?: firstChildMatching { true }
        }
    }
}
