/*
 * Declares navigation actions: screens for a Child, articles, URLs and links, reasons, actions or
 * deeplinks for a child id, text sharing, share-minutes flows and closing.
 */
package unnamed

import android.content.Context
import org.nordatra.family.parent.Child

interface ScreenNavigator2 {
	fun openScreen(screenId: String, child: Child)
	fun openArticle(referrer: String, articleId: Int)
	/**
	 * Takes the same values as openArticle, but with the argument order reversed.
	 */
	fun openArticleById(id: Int, referrer: String)
	fun openUrl(url: String)
	fun close()
	fun openLink(url: String)
	fun openReason(referrer: String, reason: String)
	fun openActionOrDeeplink(actionOrDeeplinkUrl: String, childId: String)
	fun shareText(shareMessage: String)
	/**
	 * The context may be omitted and defaults to null.
	 */
	fun goToShareMinutes(context: Context? = null)
	fun openShareMinutes(referrer: String, mode: PaywallTrigger)
}
