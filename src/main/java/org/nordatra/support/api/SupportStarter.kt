/*
 * Declares the calls for opening support content: an FAQ screen, keyed by a String or a
 * SupportScreenName, a chat, or an article by Int id.
 */
package org.nordatra.support.api

import android.app.Activity
import androidx.fragment.app.FragmentActivity

interface SupportStarter {
    fun openFaq(activity: Activity, childId: String?, screenName: String?)
    fun openFaq(activity: Activity, childId: String?, screenName: SupportScreenName?)
    fun openChat(screen: String?)
    fun openArticle(activity: FragmentActivity, articleId: Int, tag: String?)
}
