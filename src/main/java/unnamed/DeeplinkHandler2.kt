/*
 * Handles an informer deeplink by passing the model through mapModel with a mapper call, and
 * routes the mapped result through the navigator only when it is non-null.
 */
package unnamed

import android.app.Activity

class DeeplinkHandler2(
    private val deeplinkMapper: DeepLinkParser,
    private val deeplinkNavigator: DeeplinkRouter
) : InformerActionDelegate {

    override fun handleDeeplink(
        model: InformerState,
        activity: Activity,
    ) {
        val wrongCard = mapModel(model) {
            deeplinkMapper.map(it, null)
        }
        wrongCard?.also {
            deeplinkNavigator.navigate(it, null)
        }
    }
}
