/*
 * Shows groups of icon URLs in a ViewPager, one page per inner list, each page a grid of images
 * loaded from those URLs. setIcons replaces all pages and notifies the pager. instantiateItem
 * builds a page's grid when the pager asks for it and adds it to the container, and destroyItem
 * removes it again. Tapping an icon passes its URL to the listener.
 */
package org.nordatra.app.newarch.screen.todo_parent.views.icons

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import android.widget.GridLayout
import androidx.viewpager.widget.PagerAdapter

import org.nordatra.app.R
import unnamed.ImageLoader2

class IconsPagerAdapter(private val context: Context,private val iconsPagerAdapterListener: IconsPagerAdapterListener) : PagerAdapter() {
    /**
     * Outer list is the pages; each inner list holds the URLs shown on that page.
     */
    private val icons: MutableList<List<String>> = ArrayList()

    private fun onIconClicked(url: String, view: View) {
        this.iconsPagerAdapterListener.iconSelecteed(url)
    }

    fun setIcons(icons: List<List<String>>) {
        this.icons.clear()
        this.icons.addAll(icons)
        this.notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return this.icons.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(this.context)
        // Not attached on inflation because the page is added to the container explicitly below.
        val pagerView = inflater.inflate(R.layout.item_icons_pager, container, false) as ViewGroup
        val gridLayout = pagerView.findViewById(R.id.iconsGridLayout) as GridLayout
        for (url in this.icons[position]) {
            val imageView = inflater.inflate(R.layout.item_choose_icon, pagerView, false) as ImageView
            ImageLoader2.loadImage(url, imageView)
            gridLayout.addView(imageView)
            imageView.setOnClickListener { view -> onIconClicked(url, view) }
        }
        gridLayout.invalidate()
        container.addView(pagerView)
        return pagerView
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // instantiateItem returns the page view itself as the key object, so identity is the
        // match.
        return view === o
    }
}
