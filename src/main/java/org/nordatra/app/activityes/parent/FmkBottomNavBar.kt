package org.nordatra.app.activityes.parent

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.nordatra.app.R

/**
 * The parent screen's bottom bar: map, events, sound around (live), chat and the app menu. The
 * screens choose per child which items show.
 */
class FmkBottomNavBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BottomNavigationView(context, attrs) {

    private var isLiveEnabled: Boolean = true

    /** Fills the bar with its items, once; every item shows with its label. */
    fun initialize() {
        if (menu.size() > 0) return
        inflateMenu(R.menu.parent_nav_bar)
        labelVisibilityMode = LABEL_VISIBILITY_LABELED
    }

    /** Live shows only while its function is enabled. */
    fun setup(isLiveEnabled: Boolean) {
        initialize()
        this.isLiveEnabled = isLiveEnabled
        menu.findItem(R.id.nav_bar_live)?.isVisible = isLiveEnabled
    }

    /** Back to the bar as set up: every item shows, live only while enabled. */
    fun resetItems() {
        initialize()
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            item.isVisible = item.itemId != R.id.nav_bar_live || isLiveEnabled
        }
    }

    fun showItem(itemId: Int) {
        initialize()
        menu.findItem(itemId)?.isVisible = true
    }

    fun hideItem(itemId: Int) {
        initialize()
        menu.findItem(itemId)?.isVisible = false
    }
}
