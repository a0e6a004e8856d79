/*
 * Full-screen dialog for picking a background color from a horizontal list and an icon from a
 * paged view. Tapping a color only recolors the layout behind the icons. Tapping an icon passes
 * the adapter's selected color and the icon URL to onIconSelected, then closes the dialog. The
 * adapters are built in init, so setColorsAndIcons can be called any time after construction.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.nordatra.app.R
import org.nordatra.uikit.components.AppTextView

internal class ColorIconDialog(context: Context) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    private lateinit var colorsAdapter: ColorsAdapter
    private lateinit var iconsPagerAdapter: IconsPagerAdapter

    /**
     * This is read when an icon is tapped. If it is null, the choice is dropped and the dialog
     * still closes.
     */
    var onIconSelected: ((ColorItem, String) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_color_icons_layout)
        initViews()
    }

    private fun initViews() = findViewById<View>(R.id.recyclerColors).let { recyclerColors ->
        colorsAdapter = ColorsAdapter(context, object : OnColorSelectedListener {
            override fun onColorSelected(selectedColor: Int) {
                findViewById<LinearLayout>(R.id.iconsAndColorsLayout).setBackgroundColor(selectedColor)
            }
        })
        (recyclerColors as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = colorsAdapter
        }

        iconsPagerAdapter = IconsPagerAdapter(context, object : OnIconClickListener {
            override fun onIconClicked(iconUrl: String) {
                onIconSelected?.invoke(colorsAdapter.getSelectedColor(), iconUrl)
                dismiss()
            }
        })
        findViewById<ViewPager>(R.id.iconsViewPager).apply {
            adapter = iconsPagerAdapter
            // Links the TabLayout to this pager, so its tabs follow the pager's pages.
            this@ColorIconDialog.findViewById<TabLayout>(R.id.tabDots).setupWithViewPager(this)
        }

        findViewById<AppTextView>(R.id.cancelButton).setOnClickListener {
            dismiss()
        }
    }

    fun setColorsAndIcons(icons: List<List<String>>, colors: List<ColorItem>) {
        colorsAdapter.setColors(colors)
        iconsPagerAdapter.setIcons(icons)
    }
}
