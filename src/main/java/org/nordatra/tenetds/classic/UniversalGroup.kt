/*
 * A card container that styles itself by GroupType and, when it holds more than one child, moves
 * them into a RadioGroup so dividers appear between them. The init block reads the
 * showGroupDividers and groupType attributes. Children are not there yet, so setDividerShown only
 * records the flag at that point, and createDividerGroup uses it when onAttachedToWindow does the
 * wrapping. After that, blockCount, uncheckOthers and setDividerShown act on that RadioGroup as
 * the first child. The divider flag survives recreation through SavedState.
 */
package org.nordatra.tenetds.classic

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.view.children
import com.google.android.material.R.attr
import com.google.android.material.card.MaterialCardView
import org.nordatra.tenetds.R
import unnamed.color
import unnamed.drawable

@SuppressLint("CustomViewStyleable")
class UniversalGroup @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultStyleAttr: Int = attr.materialCardViewStyle
) : MaterialCardView(context, attributeSet, defaultStyleAttr) {

    /**
     * Read once from the Widget_Tenet_CardView style as whole pixels, or 0 when the style sets no
     * elevation. Only BG_LAYER_2 uses it.
     */
    private val groupElevation: Float by lazy {
        context.obtainStyledAttributes(
            R.style.Widget_Tenet_CardView,
            com.google.android.material.R.styleable.CardView
        ).run {
            getDimensionPixelSize(
                R.styleable.CardView_cardElevation,
                0
            ).toFloat().also { recycle() }
        }
    }

    private val groupRadius: Float by lazy {
        context.obtainStyledAttributes(
            R.style.Widget_Tenet_CardView,
            com.google.android.material.R.styleable.CardView
        ).run {
            getDimensionPixelSize(
                R.styleable.CardView_cardCornerRadius,
                0
            ).toFloat().also { recycle() }
        }
    }

    private val padding: Int by lazy {
        // 16 dp in pixels, truncated; at density 2.0 this is 32.
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
    }

    private var dividerShown: Boolean = false

    init {
        strokeWidth = 0
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.UniversalGroup, defaultStyleAttr, -1)
        setDividerShown(array.getBoolean(R.styleable.UniversalGroup_showGroupDividers, false))
        // The attribute's integer indexes GroupType values. Without the attribute it defaults to
        // OFF's ordinal 0, and a value of 2 gives BG_LAYER_2.
        setGroupType(GroupType.values()[array.getInt(R.styleable.UniversalGroup_groupType, GroupType.OFF.ordinal)])
        array.recycle()
    }

    private fun createDividerGroup(): RadioGroup {
        val group = RadioGroup(context)
        group.dividerDrawable =
            context.drawable(
                if (dividerShown)
                    R.drawable.universal_group_drawable_divider
                else
                    R.drawable.universal_group_drawable_divider_invisible
            )
        group.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        return group
    }

    val blockCount: Int
        get() = if (childCount > 0) {
            val first = children.first()
            if (first is RadioGroup) first.childCount else 1
        } else 0

    fun uncheckOthers(block: UniversalBlock) {
        children.first().let { layout ->
            if (layout is RadioGroup) {
                // Compares by identity, so every other child of the group is cast to
                // UniversalBlock and unchecked. When the first child is not a RadioGroup, nothing
                // changes.
                layout.children.filterNot { it === block }.forEach {
                    (it as UniversalBlock).setChecked(false)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Several blocks are wrapped into one group so dividers can be drawn between them
        if (childCount > 1) {
            val group = createDividerGroup()
            // The list is copied first because removeAllViews empties the live children sequence.
            // Each child must also lose its parent before the group can add it.
            val children = children.toList()
            removeAllViews()
            children.forEach {
                group.addView(it)
            }
            addView(group)
        }

    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val stateCasted = (state as? SavedState)
        // A state that is not a SavedState goes to the super call unchanged, and dividers are then
        // turned off.
        super.onRestoreInstanceState(stateCasted?.parcelable ?: state)
        setDividerShown(stateCasted?.isDividerShown ?: false)
    }

    override fun onSaveInstanceState(): Parcelable {
        val superParcelable = super.onSaveInstanceState()
        val savedState = SavedState(superParcelable, dividerShown)
        return savedState
    }

    fun setDividerShown(value: Boolean) {
        if (childCount > 0) {
            val first = children.first()
            if (first is RadioGroup) {
                val block = first.children.firstOrNull()
                // With value true and a first block whose icon is shown, the offset divider is
                // used. A hidden icon, or a first child that is not a UniversalBlock, gives the
                // plain divider.
                first.dividerDrawable = context.drawable(
                    when {
                        !value -> R.drawable.universal_group_drawable_divider_invisible
                        block !is UniversalBlock || block.isIconHidden() -> R.drawable.universal_group_drawable_divider
                        else -> R.drawable.universal_group_drawable_divider_with_offset
                    }
                )
            }
        }
        // Recorded even when no RadioGroup exists yet, so a later createDividerGroup picks it up.
        dividerShown = value
    }

    fun setGroupType(groupType: GroupType) {
        when (groupType) {
            GroupType.BG_LAYER_1 -> {
                setCardBackgroundColor(context.color(R.color.unique_bg_layer1))
                cardElevation = 0f
            }
            GroupType.BG_LAYER_2 -> {
                setCardBackgroundColor(context.color(R.color.unique_bg_layer2))
                cardElevation = groupElevation
            }
            GroupType.OFF -> {
                setCardBackgroundColor(context.color(R.color.unique_black_transparent_100))
                cardElevation = 0f
                radius = 0f
                setContentPadding(0, 0, 0, 0)
                // OFF returns early, skipping the shared radius and padding below, which leaves a
                // flat card with no padding in the unique_black_transparent_100 color.
                return
            }
        }
        // BG_LAYER_1 and BG_LAYER_2 both reach here and get the styled radius and 16 dp padding on
        // every side.
        radius = groupRadius
        setContentPadding(padding, padding, padding, padding)
    }

    private class SavedState(
        val parcelable: Parcelable?,
        private val dividerShown: Boolean
    ) : View.BaseSavedState(parcelable), Parcelable {

        val isDividerShown: Boolean
            get() = dividerShown

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(parcelable, flags)
            // Fields are written in the order createFromParcel reads them: the wrapped state
            // first, then the flag as 1 or 0.
            out.writeInt(if (dividerShown) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator()

            private class SavedStateCreator : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState = SavedState(
                    source.readParcelable(SavedState::class.java.classLoader),
                    source.readInt() != 0
                )

                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }

    enum class GroupType {
        OFF,
        BG_LAYER_1,
        BG_LAYER_2
    }
}
