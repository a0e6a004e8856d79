/*
 * Builds a delegate for DevMenuItem.PriceGroup entries that shows the item's options as radio
 * buttons in an inflated PriceGroupBinding, and passes the checked button's id to
 * onPriceGroupClicked.
 */
@file:JvmName("PriceGroupDelegates")

package unnamed

import android.view.LayoutInflater
import android.widget.RadioButton

fun createPriceGroupDelegate(onPriceGroupClicked: (Int) -> Unit): v9<List<DevMenuItem>> {
    return ka3<DevMenuItem.PriceGroup, DevMenuItem, PriceGroupBinding>(
        { inflater, parent -> PriceGroupBinding.inflate(inflater, parent, false) },
        { item, _, _ -> item is DevMenuItem.PriceGroup },
        {
            c().radioGroup.setOnCheckedChangeListener { _, checkedId ->
                onPriceGroupClicked(checkedId)
            }

            l {
                val item = e()
                val context = d()
                item.options.forEachIndexed { i, option ->
                    // The option index doubles as the button id reported on selection
                    val radioButton = RadioButton(context).apply {
                        text = option
                        // Only the button whose index equals selectedIndex starts checked, so a
                        // selectedIndex outside the options leaves every button unchecked.
                        isChecked = item.selectedIndex == i
                        id = i
                    }
                    c().radioGroup.addView(radioButton)
                }
            }

            m {
                // Removing the buttons keeps them from piling up when the block given to l adds
                // them again.
                c().radioGroup.removeAllViews()
            }
        },
        { parent -> LayoutInflater.from(parent.context) }
    )
}
