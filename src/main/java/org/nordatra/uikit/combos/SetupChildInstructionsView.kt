/*
 * Shows four instruction steps as UniversalBlock children inflated from a layout, all sharing one
 * style read from XML. After inflation the style attribute is passed to every block. Callers then
 * swap the red-button illustration for each platform and insert the child app name into two step
 * titles.
 */
package org.nordatra.uikit.combos

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import org.nordatra.styles.parent.R
import org.nordatra.uikit.combos.universalBlock.UniversalBlock

class SetupChildInstructionsView(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {

    private val takePhoneBlock by lazy {findViewById<UniversalBlock>(R.id.takePhoneBlock) }
    private val launchPingoBlock by lazy {findViewById<UniversalBlock>(R.id.launchPingoBlock) }
    private val pressRedButtonBlock by lazy {findViewById<UniversalBlock>(R.id.pressRedButtonBlock) }
    private val givePermissionsBlock by lazy {findViewById<UniversalBlock>(R.id.givePermissionsBlock) }

    init {
        // Inflate before reading attributes, because setStyle reaches the blocks through lazy
        // lookups.
        LayoutInflater.from(context).inflate(R.layout.view_setup_child_instructions, this, true)
        applyStyleAttributes(attrs)
        // Lets children draw outside this view's bounds.
        clipChildren = false
    }

    private fun applyStyleAttributes(attrs: AttributeSet?) {
        // With no attributes, setStyle never runs and the blocks keep the styling from their
        // layout.
        attrs ?: return
        val typedArray = context.theme
            .obtainStyledAttributes(attrs, R.styleable.SetupChildInstructionsView, 0, 0)
        try {
            // The style defaults to 1 when the attribute is absent, and the same integer is passed
            // to all four blocks.
            val style = typedArray.getInt(R.styleable.SetupChildInstructionsView_setupChildInstructions_style, 1)
            setStyle(style)
        } finally {
            typedArray.recycle()
        }
    }

    private fun setStyle(style: Int) {
        takePhoneBlock.setStyle(style)
        launchPingoBlock.setStyle(style)
        pressRedButtonBlock.setStyle(style)
        givePermissionsBlock.setStyle(style)
    }

    fun setAndroidRedButtonIllustration() = pressRedButtonBlock.setIllustration(org.nordatra.skin.parent.R.drawable.img_pingo_finger_with_red_button_android)

    fun setIosRedButtonIllustration() = pressRedButtonBlock.setIllustration(org.nordatra.skin.parent.R.drawable.img_pingo_finger_with_red_button_ios)

    /**
     * The name fills the format argument of the launch and press-red-button titles; the other two
     * titles are left unchanged.
     */
    fun setChildAppName(name: String) {
        launchPingoBlock.setTitle(context.getString(org.nordatra.strings.R.string.instruction_step_launch_pingo, name))
        pressRedButtonBlock.setTitle(context.getString(org.nordatra.strings.R.string.instruction_step_press_red_button, name))
    }
}
