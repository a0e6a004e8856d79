/*
 * Handles a tap on a carousel article: the view model is told of the click first, then the
 * article's action is opened as a web page from the fragment's activity.
 */
package org.nordatra.feed.presentation.screen.feed

import androidx.fragment.app.FragmentActivity
import unnamed.FeedItem
import org.nordatra.base.utils.ext.ActivityExt as ActivityUtils

internal class OpenActionListener(private val fragment: FeedFragment) : Function1<FeedItem.ArticleCarousel.Article, Unit> {
    override fun invoke(article: FeedItem.ArticleCarousel.Article) {
        onOpenAction(article)
    }

    fun onOpenAction(article: FeedItem.ArticleCarousel.Article) {
        fragment.feedViewModel.onArticleClick(article)
        val activity: FragmentActivity = fragment.requireActivity()
        ActivityUtils.openWebPage(activity, article.action)
    }
}
