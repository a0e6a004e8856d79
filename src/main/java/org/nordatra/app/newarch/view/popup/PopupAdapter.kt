/*
 * Pages a ViewPager through a fixed list of popup items: each page inflates its item's layout,
 * lets the item bind it, and uses that view itself as the page key.
 */
package org.nordatra.app.newarch.view.popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class PopupAdapter<T : PopupItem>(items: List<T>) : PagerAdapter() {

    private val items: List<T> = items

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        // The view is not attached on inflate; it is added once below, and isViewFromObject needs
        // this same instance returned.
        val view = LayoutInflater.from(container.context).inflate(item.getLayoutRes(), container, false)
        item.bind(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, other: Any): Boolean = view == other

    override fun getCount(): Int = items.size
}
