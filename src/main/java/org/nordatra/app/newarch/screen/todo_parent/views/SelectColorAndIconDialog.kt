/*
 * Shows a full-screen dialog for choosing a colour and an icon together. Colours sit in a
 * horizontal list, and picking one only tints the dialog background as a preview. Icons sit in a
 * pager with dot tabs, and picking one sends the currently selected colour and the icon URL to
 * callback, then dismisses. Cancel dismisses without calling back. Both adapters are created in
 * init, so setColorAndIcons works any time after construction.
 */
package org.nordatra.app.newarch.screen.todo_parent.views

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.nordatra.app.R
import org.nordatra.app.newarch.screen.todo_parent.views.colors.ColorAdapterListener
import org.nordatra.app.newarch.screen.todo_parent.views.colors.ColorUI
import org.nordatra.app.newarch.screen.todo_parent.views.colors.ColorsAdapter
import org.nordatra.app.newarch.screen.todo_parent.views.icons.IconsPagerAdapter
import org.nordatra.app.newarch.screen.todo_parent.views.icons.IconsPagerAdapterListener
import org.nordatra.uikit.components.AppTextView

class SelectColorAndIconDialog(
    context: Context
) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    /**
     * If this is left null, choosing an icon still dismisses the dialog but reports nothing.
     */
    var callback: ((ColorUI, String?) -> Unit)? = null
    private lateinit var colorsAdapter: ColorsAdapter
    private lateinit var iconsPagerAdapter: IconsPagerAdapter

    init {
        // Must come before setup, which finds every view by id in this layout.
        setContentView(R.layout.dialog_color_icons_layout)
        setup()
    }

    private fun setup() {
        colorsAdapter = ColorsAdapter(context, object : ColorAdapterListener {
            override fun selectedColor(selectedColor: Int) {
                // A preview only; the colour is reported to callback only when an icon is chosen.
                findViewById<LinearLayout>(R.id.iconsAndColorsLayout).setBackgroundColor(selectedColor)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerColors).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = colorsAdapter
        }

        iconsPagerAdapter = IconsPagerAdapter(context, object : IconsPagerAdapterListener {
            override fun iconSelecteed(iconUrl: String) {
                // The colour is read at the moment of the icon click, so the last colour picked
                // wins.
                callback?.invoke(colorsAdapter.getSelectedColor(), iconUrl)
                dismiss()
            }
        })
        findViewById<ViewPager>(R.id.iconsViewPager).apply {
            adapter = iconsPagerAdapter
        }
        // Ties the dot tabs to the same pager so they follow its pages.
        findViewById<TabLayout>(R.id.tabDots).setupWithViewPager(findViewById(R.id.iconsViewPager))
        findViewById<AppTextView>(R.id.cancelButton).setOnClickListener {
            dismiss()
        }
    }

    fun setColorAndIcons(
        icons: List<List<String>>, colors: List<ColorUI>
    ) {
        // Replaces the data of both adapters; the outer icon list is passed to the pager adapter
        // unchanged.
        colorsAdapter.updateColors(colors)
        iconsPagerAdapter.setIcons(icons)
    }
}
