/*
 * Builds an adapter delegate for developer-menu RadioItemData rows. Each row shows an experiment
 * group's name and id and has one RadioButton per option. Buttons are added in onCreate and
 * removed in onClear. Checking a button reports the group and the button's id, which is the
 * option's index.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton

fun createRadioGroupDelegate(onRadioButtonClicked: (ExperimentGroup, Int) -> Unit): AdapterDelegate<List<DevMenuItem>> =
    BindingAdapterDelegate<DevMenuItem.RadioItemData, DevMenuItem, RadioItemBinding>(
        { inflater: LayoutInflater, parent: ViewGroup ->
            RadioItemBinding.inflate(inflater, parent, false)
        },
        { item, _, _ -> item is DevMenuItem.RadioItemData },
        {

            // checkId is the id set in onCreate, so the callback gets the option's position in
            // groups.
            binding.radioGroup.setOnCheckedChangeListener { _, checkId ->
                onRadioButtonClicked(item.experimentGroup, checkId)
            }

            onBind {
                binding.title.text = item.experimentGroup.name
                binding.description.text = item.experimentGroup.experimentId
            }

            onCreate {
                item.experimentGroup.groups.forEachIndexed { index, option ->
                    val button = RadioButton(context)
                    button.text = option
                    // For options [A, B, C] with selectedIndex 1, only B starts checked.
                    button.isChecked = item.selectedIndex == index
                    // Ids start at 0 in each row, which is enough since they only need to be
                    // unique within one RadioGroup.
                    button.id = index
                    binding.radioGroup.addView(button)
                }
            }

            onClear {
                // Removing the buttons here keeps the next onCreate from adding a second set.
                binding.radioGroup.removeAllViews()
            }

        },
        { parent: ViewGroup -> LayoutInflater.from(parent.context) }
    )
