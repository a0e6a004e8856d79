package unnamed

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import kotlinx.parcelize.Parcelize
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.experiments.learnMoreSwitcher.LearnMoreCard
import org.nordatra.app.experiments.learnMoreSwitcher.LearnMoreCardFragment

/**
 * What a function's details screen shows: the function and where it was opened from (for the
 * analytics), its header's texts and its pages.
 */
@Parcelize
data class FunctionDetailsContext(
    val source: String,
    val functionName: String,
    val title: String,
    val deeplinkTitle: String,
    val badgeText: String,
    val isDefaultHeader: Boolean,
    val pages: List<FunctionDetailsPage>,
) : Parcelable

/** One page of a function's details: its picture, title and text; [name] is what analytics report. */
@Parcelize
data class FunctionDetailsPage(
    val name: String,
    @DrawableRes val image: Int,
    @StringRes val title: Int,
    @StringRes val description: Int,
) : Parcelable

/** The details' pages, each shown as a learn-more card. */
class FunctionDetailsPagerAdapter(
    fragment: Fragment,
    private val pages: List<FunctionDetailsPage>,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position].let { page ->
        LearnMoreCardFragment.newInstance(LearnMoreCard(page.image, page.title, page.description, page.name))
    }
}

/** Reports the details screen's life: shown, each page shown, closed on a page. */
class FunctionDetailsViewModel(private val tracker: AnalyticsTracker) {

    fun onScreenShown(source: String, functionName: String) {
        tracker.trackMap("function_details_shown", mapOf("source" to source, "function" to functionName))
    }

    fun onPageShown(source: String, functionName: String, pageName: String) {
        tracker.trackMap(
            "function_details_page_shown",
            mapOf("source" to source, "function" to functionName, "page" to pageName),
        )
    }

    fun onScreenClosed(source: String, functionName: String, pageName: String) {
        tracker.trackMap(
            "function_details_closed",
            mapOf("source" to source, "function" to functionName, "page" to pageName),
        )
    }
}
