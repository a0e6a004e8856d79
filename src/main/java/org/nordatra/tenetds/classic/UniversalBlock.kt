/*
 * Builds a configurable list row whose layout and behaviour depend on a block type read from XML
 * attributes. The constructor inflates a shared binding, adds the layout for the chosen type on
 * top, then binds the icon, title, subtitle, illustrations, divider and secondary button. Public
 * setters look up views by id and branch on the stored type, so each call only touches views that
 * the type has. Checked-state changes from the checkbox, switch or radio button pass through
 * onCheckedChanged, which forwards them to the caller's listener, flips the two-child illustration
 * switcher and, for radio blocks, asks an enclosing UniversalGroup to clear the other blocks.
 */
package org.nordatra.tenetds.classic

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.BulletSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.DrawableUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.google.android.material.switchmaterial.SwitchMaterial
import org.nordatra.tenetds.R
import unnamed.ContextResources
import unnamed.UniversalBlockBinding
import unnamed.ViewTints
import unnamed.dp

/**
 * Suppresses the restricted-API lint check raised by the DrawableUtils.parseTintMode call in init.
 */
@SuppressLint("RestrictedApi")
class UniversalBlock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), OnCheckedChangeListener {

    /**
     * Inflated with this view as parent in a property initializer, so it runs before init and the
     * shared views (subtitle, illustration switcher, secondary button, divider) already exist when
     * the type-specific bind methods reposition them.
     */
    private val binding = UniversalBlockBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Read once in init and checked by every public setter; no other layout is inflated when it
     * changes later.
     */
    private var blockType: BlockType
    /**
     * The caller's listener; onCheckedChanged forwards to it before its own illustration and
     * radio-group work, and a null value just skips the forwarding.
     */
    private var checkedListener: OnCheckedChangeListener? = null

    init {
        // Must be recycled; the last step of init does this after every attribute has been read.
        val styledAttr = context.obtainStyledAttributes(attrs, R.styleable.UniversalBlock, defStyleAttr, 0)
        // The stored integer indexes BlockType.values() directly, so attribute values must follow
        // the enum's declaration order, from 0 for UNCONTROLLABLE to 6 for CHECKBOX; the default
        // is UNCONTROLLABLE.
        blockType = BlockType.values()[
            styledAttr.getInt(
                R.styleable.UniversalBlock_blockType,
                BlockType.UNCONTROLLABLE.ordinal
            )
        ]
        // Adds the layout for the chosen type into this view next to the binding's views; the bind
        // methods below then find its icon, title, arrow, checkbox, toggle or radio button by id.
        LayoutInflater.from(context).inflate(
            when (blockType) {
                BlockType.UNCONTROLLABLE -> R.layout.layout_universal_block_type_uncontrollable
                BlockType.RIGHT_TEXT -> R.layout.layout_universal_block_type_right_text
                BlockType.NEXT_STEP -> R.layout.layout_universal_block_type_next_step
                BlockType.CHECKABLE -> R.layout.layout_universal_block_type_checkable
                BlockType.SWITCHABLE -> R.layout.layout_universal_block_type_switchable
                BlockType.RADIOBUTTON -> R.layout.layout_universal_block_type_radiobutton
                BlockType.CHECKBOX -> R.layout.layout_universal_block_type_checkbox
            },
            this
        )
        val icon = styledAttr.getDrawable(R.styleable.UniversalBlock_android_icon)
        // Kept null when the attribute is absent, instead of reading a default tint.
        val iconTintList =
            if (styledAttr.hasValue(R.styleable.UniversalBlock_android_iconTint)) {
                styledAttr.getColorStateList(R.styleable.UniversalBlock_android_iconTint)
            } else {
                null
            }
        // Same lookup by ordinal as the block type; STANDARD maps to a null colour resource, so no
        // ColorStateList is built and the title keeps the colour from its layout.
        val titleColorStateList = TitleColorMode.values()[
            styledAttr.getInt(
                R.styleable.UniversalBlock_titleColorMode,
                TitleColorMode.STANDARD.ordinal
            )
        ].colorRes?.let { context.getColorStateList(it) }
        // Only NEXT_STEP blocks use this value; STANDARD yields null and leaves the arrow's tint
        // untouched.
        val arrowColor = ArrowColorMode.values()[
            styledAttr.getInt(
                R.styleable.UniversalBlock_arrowColorMode,
                ArrowColorMode.STANDARD.ordinal
            )
        ].colorRes?.let { context.getColorStateList(it) }
        // The raw attribute value goes through parseTintMode, which returns SRC_IN for values it
        // does not recognise.
        val iconTintMode = DrawableUtils.parseTintMode(
            styledAttr.getInt(
                R.styleable.UniversalBlock_android_iconTintMode,
                PorterDuff.Mode.SRC_IN.ordinal
            ), PorterDuff.Mode.SRC_IN
        )
        val title = styledAttr.getString(R.styleable.UniversalBlock_android_title)
        // The initial checked state for checkbox, switch and radio types; the other types ignore
        // it.
        val isChecked = styledAttr.getBoolean(R.styleable.UniversalBlock_android_checked, false)
        val rightTextValue = styledAttr.getString(R.styleable.UniversalBlock_rightTextValue)
        // Each checking bind method attaches this view as the button's listener before setting the
        // initial state, so a true value already reaches onCheckedChanged during construction,
        // while checkedListener is still null.
        when (blockType) {
            BlockType.UNCONTROLLABLE -> bindUncontrollableType(
                icon,
                iconTintList,
                iconTintMode,
                titleColorStateList,
                title
            )

            BlockType.RIGHT_TEXT -> bindRightTextType(
                icon,
                iconTintList,
                iconTintMode,
                titleColorStateList,
                title,
                rightTextValue
            )

            BlockType.NEXT_STEP -> bindNextStepType(
                icon,
                iconTintList,
                iconTintMode,
                titleColorStateList,
                arrowColor,
                title
            )

            BlockType.CHECKABLE -> bindCheckableType(
                icon,
                iconTintList,
                iconTintMode,
                title,
                titleColorStateList,
                isChecked
            )

            BlockType.SWITCHABLE -> bindSwitchableType(
                icon,
                iconTintList,
                iconTintMode,
                titleColorStateList,
                title,
                isChecked
            )

            BlockType.RADIOBUTTON -> bindRadioButtonType(
                title,
                titleColorStateList,
                isChecked
            )

            BlockType.CHECKBOX -> bindCheckboxType(
                title,
                titleColorStateList,
                isChecked
            )
        }
        // A subtitle attribute that is absent or empty leaves the subtitle hidden.
        updateSubtitle(styledAttr.getString(R.styleable.UniversalBlock_android_subtitle))
        // Each illustration attribute is wrapped only when present, so setIllustrations can tell
        // missing images apart and choose its case from them.
        val illustration = styledAttr.getDrawable(R.styleable.UniversalBlock_illustration)?.let {
            ImageHolder.DrawableHolder(it)
        }
        val illustrationBackground = styledAttr.getDrawable(R.styleable.UniversalBlock_illustrationBackground)?.let {
            ImageHolder.DrawableHolder(it)
        }
        val illustrationSelected = styledAttr.getDrawable(R.styleable.UniversalBlock_illustrationSelected)?.let {
            ImageHolder.DrawableHolder(it)
        }
        val illustrationSelectedBackground = styledAttr.getDrawable(R.styleable.UniversalBlock_illustrationBackgroundSelected)?.let {
            ImageHolder.DrawableHolder(it)
        }
        setDivider(styledAttr.getBoolean(R.styleable.UniversalBlock_ub_showDivider, false))
        // Runs after the checked state is bound, so the illustration switcher picks its displayed
        // child from the real initial state.
        setIllustrations(illustration, illustrationBackground, illustrationSelected, illustrationSelectedBackground)
        // A missing attribute gives null, which hides the secondary button.
        setButton(styledAttr.getString(R.styleable.UniversalBlock_buttonText))
        styledAttr.recycle()
    }

    /**
     * Radio and checkbox layouts have no icon view, so the call does nothing for them; for the
     * other types the icon is always made visible, whatever the id.
     */
    fun setIcon(iconRes: Int) {
        val icon = when (blockType) {
            BlockType.UNCONTROLLABLE,
            BlockType.RIGHT_TEXT,
            BlockType.NEXT_STEP,
            BlockType.CHECKABLE,
            BlockType.SWITCHABLE -> findViewById<ImageView>(R.id.icon)
            BlockType.RADIOBUTTON,
            BlockType.CHECKBOX -> null
        }
        icon?.setImageResource(iconRes)
        icon?.isVisible = true
    }

    /**
     * Visibility follows the bitmap: null clears the image and hides the icon.
     */
    fun setIcon(bitmap: Bitmap?) {
        val icon = when (blockType) {
            BlockType.UNCONTROLLABLE,
            BlockType.RIGHT_TEXT,
            BlockType.NEXT_STEP,
            BlockType.CHECKABLE,
            BlockType.SWITCHABLE -> findViewById<ImageView>(R.id.icon)
            BlockType.RADIOBUTTON,
            BlockType.CHECKBOX -> null
        }
        icon?.setImageBitmap(bitmap)
        icon?.isVisible = bitmap != null
    }

    /**
     * Behaves like the bitmap overload: a null drawable hides the icon.
     */
    fun setIcon(drawable: Drawable?) {
        val icon = when (blockType) {
            BlockType.UNCONTROLLABLE,
            BlockType.RIGHT_TEXT,
            BlockType.NEXT_STEP,
            BlockType.CHECKABLE,
            BlockType.SWITCHABLE -> findViewById<ImageView>(R.id.icon)
            BlockType.RADIOBUTTON,
            BlockType.CHECKBOX -> null
        }
        icon?.setImageDrawable(drawable)
        icon?.isVisible = drawable != null
    }

    /**
     * Replaces any earlier listener; only one is kept, and null removes it.
     */
    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        checkedListener = listener
    }

    /**
     * Wraps the lambda in an OnCheckedChangeListener, so onCheckedChanged can call both forms the
     * same way.
     */
    fun setOnCheckedChangeListener(listener: (CompoundButton, Boolean) -> Unit) {
        checkedListener = OnCheckedChangeListener { button, isChecked ->
            listener(button, isChecked)
        }
    }

    fun setSubtitle(subtitle: CharSequence?) {
        updateSubtitle(subtitle)
    }

    /**
     * Joins the items with line breaks and gives each item its own BulletSpan with a 16-pixel gap.
     * For the items ab and cde the text is ab, a line break, then cde, six characters in all: the
     * first span covers 0 to 3, including the break, and the second covers 3 to 6. An empty list
     * gives empty text, which hides the subtitle.
     */
    fun setSubtitle(bullets: List<CharSequence>) {
        val allSb = bullets.joinToString(separator = "\n")
        val spannable = SpannableString(allSb).apply {
            var offset = 0
            for ((index, bullet) in bullets.withIndex()) {
                val bulletSpan = BulletSpan(16)
                val start = offset
                // every bullet except the last also covers its trailing line break
                val end = offset + bullet.length + if (index != bullets.size - 1) 1 else 0
                setSpan(bulletSpan, start, end, 0)
                // Moving offset to end makes each span start right after the previous item's line
                // break, keeping the spans in step with the joined string.
                offset = end
            }
        }

        setSubtitle(spannable)
    }

    /**
     * Shows backgrounds with no foreground images. The first child gets the unchecked background.
     * When a second background exists, the displayed child follows the current checked state;
     * without one, the first child is always shown.
     */
    private fun setBackgrounds(
        background: ImageHolder<*>,
        backgroundSecond: ImageHolder<*>?
    ) {
        with(binding) {
            viewSwitcher.isVisible = true
            // Both sides are cleared first, so images from an earlier call do not stay under the
            // new backgrounds.
            firstIllustration.clearIllustrations()
            firstIllustration.setIllustrationBackground(background)
            secondIllustration.clearIllustrations()
            if (backgroundSecond != null) {
                secondIllustration.setIllustrationBackground(backgroundSecond)
                viewSwitcher.displayedChild = if (isButtonChecked()) {
                    1
                } else {
                    0
                }
            } else {
                viewSwitcher.displayedChild = 0
            }
        }
    }

    /**
     * Moves the subtitle, illustration switcher, secondary button and divider below the anchor
     * with the given start margin; only the subtitle is also aligned to the anchor's start. Every
     * bind method calls this, with the title view or, for checkbox and radio types, with the
     * button that carries the label.
     */
    private fun alignToAnchor(anchor: View, margin: Int = 0) {
        binding.subtitle.updateLayoutParams<LayoutParams> {
            this.startToStart = anchor.id
            this.topToBottom = anchor.id
            this.marginStart = margin
        }
        binding.viewSwitcher.updateLayoutParams<LayoutParams> {
            this.topToBottom = anchor.id
            this.marginStart = margin
        }
        binding.secondaryButton.updateLayoutParams<LayoutParams> {
            this.topToBottom = anchor.id
            this.marginStart = margin
        }
        binding.divider.updateLayoutParams<LayoutParams> {
            this.topToBottom = anchor.id
            this.marginStart = margin
        }
    }

    /**
     * Chooses one of four layouts from the images present. A background with no front image goes
     * to setBackgrounds. No front image and no background hides the switcher. A front image with
     * no selected image shows one pair and ignores secondBackground. A front image plus a selected
     * image shows two pairs. A missing background falls back to the default drawable, which is
     * loaded on every call; if that load also gives null, the view is left as it was.
     */
    private fun setIllustrations(
        first: ImageHolder<*>?,
        background: ImageHolder<*>?,
        second: ImageHolder<*>?,
        secondBackground: ImageHolder<*>?
    ) {
        val defaultBackgroundBitmap: ImageHolder<*>? = ContextResources.getDrawable(
            context,
            R.drawable.universal_block_default_illustration_background
        )?.let { ImageHolder.DrawableHolder(it) }
        when {
            background != null && first == null -> {
                setBackgrounds(background, secondBackground)
            }
            first == null -> {
                hideIllustration()
            }
            second == null -> {
                val backgroundFinal = background ?: defaultBackgroundBitmap
                if (backgroundFinal != null) {
                    showIllustration(first, backgroundFinal)
                }
            }
            else -> {
                val backgroundFinal = background ?: defaultBackgroundBitmap
                val secondBackgroundFinal = secondBackground ?: defaultBackgroundBitmap
                if (backgroundFinal != null && secondBackgroundFinal != null) {
                    showSelectedIllustrations(
                        first,
                        backgroundFinal,
                        second,
                        secondBackgroundFinal
                    )
                }
            }
        }
    }

    /**
     * Hides the switcher and clears both sides.
     */
    private fun hideIllustration() {
        with(binding) {
            viewSwitcher.isVisible = false
            firstIllustration.clearIllustrations()
            secondIllustration.clearIllustrations()
        }
    }

    /**
     * Single-pair mode: brings the first child into view and clears the second side, so nothing
     * from an earlier two-pair call stays behind it.
     */
    private fun showIllustration(
        front: ImageHolder<*>,
        back: ImageHolder<*>,
    ) {
        with(binding) {
            viewSwitcher.isVisible = true
            // showNext is used to step back to the first child when another child is displayed.
            if (viewSwitcher.displayedChild != 0) {
                viewSwitcher.showNext()
            }
            secondIllustration.clearIllustrations()
            firstIllustration.setIllustration(front)
            firstIllustration.setIllustrationBackground(back)
        }
    }

    /**
     * Two-pair mode: the first child holds the unchecked images and the second the selected ones.
     * The displayed child is set from isButtonChecked, so it matches the button at the time of the
     * call; onCheckedChanged then flips it on each later change.
     */
    private fun showSelectedIllustrations(
        firstIllustration: ImageHolder<*>,
        firstBackground: ImageHolder<*>,
        selectedIllustration: ImageHolder<*>,
        selectedBackground: ImageHolder<*>
    ) {
        with(binding) {
            viewSwitcher.isVisible = true
            this.firstIllustration.setIllustration(firstIllustration)
            this.firstIllustration.setIllustrationBackground(firstBackground)
            secondIllustration.setIllustration(selectedIllustration)
            secondIllustration.setIllustrationBackground(selectedBackground)
            viewSwitcher.displayedChild = if (isButtonChecked()) {
                1
            } else {
                0
            }
        }
    }

    /**
     * Checkbox types show the title as the checkbox's own text. A click anywhere on the block
     * toggles the checkbox, which in turn fires onCheckedChanged.
     */
    private fun bindCheckboxType(
        title: String?,
        titleColorStateList: ColorStateList?,
        isChecked: Boolean
    ) {
        val checkBox = findViewById<CheckBox>(R.id.checkbox).apply {
            text = title
            setOnCheckedChangeListener(this@UniversalBlock)
            this.isChecked = isChecked
        }
        val titleView = findViewById<TextView>(R.id.title)
        titleColorStateList?.let {
            titleView.setTextColor(it)
        }

        alignToAnchor(checkBox, CHECKBOX_MARGIN_START)
        // Calls the parent implementation directly because the overridden setOnClickListener does
        // not set a listener on the block for this type, so a later setOnClickListener call keeps
        // this toggle in place.
        super.setOnClickListener {
            checkBox.isChecked = !checkBox.isChecked
        }
    }

    /**
     * Checkable rows keep a separate title view. Unlike the checkbox type, no click handler is set
     * on the whole block, so only the checkbox itself changes state.
     */
    private fun bindCheckableType(
        icon: Drawable?,
        iconTintList: ColorStateList?,
        iconTintMode: PorterDuff.Mode?,
        title: String?,
        titleStateColorList: ColorStateList?,
        isChecked: Boolean
    ) {
        bindIcon(icon, iconTintList, iconTintMode)
        bindTitle(titleStateColorList, title)

        val titleView = findViewById<View>(R.id.title)
        alignToAnchor(titleView)

        findViewById<CheckBox>(R.id.checkbox).apply {
            setOnCheckedChangeListener(this@UniversalBlock)
            this.isChecked = isChecked
        }
    }

    /**
     * Tint list and mode are applied before the drawable is set; a null icon hides the view.
     */
    private fun bindIcon(
        icon: Drawable?,
        iconTintList: ColorStateList?,
        iconTintMode: PorterDuff.Mode?
    ) {
        findViewById<ImageView>(R.id.icon).apply {
            ViewTints.setImageTintList(this, iconTintList)
            ViewTints.setImageTintMode(this, iconTintMode)
            setImageDrawable(icon)
            isVisible = icon != null
        }
    }

    /**
     * Next-step rows add a trailing arrow, whose tint is changed only when a colour mode other
     * than STANDARD was chosen.
     */
    private fun bindNextStepType(
        icon: Drawable?,
        iconTintList: ColorStateList?,
        iconTintMode: PorterDuff.Mode?,
        titleColorStateList: ColorStateList?,
        arrowColorStateList: ColorStateList?,
        title: String?
    ) {
        bindIcon(icon, iconTintList, iconTintMode)
        bindTitle(titleColorStateList, title)

        if (arrowColorStateList != null) {
            findViewById<ImageView>(R.id.arrow).apply {
                ViewTints.setImageTintList(this, arrowColorStateList)
            }
        }
        val titleView = findViewById<View>(R.id.title)
        alignToAnchor(titleView)

        // Ends the subtitle at the arrow's start with an end margin of dp(4), keeping the text
        // clear of the arrow.
        binding.subtitle.updateLayoutParams<LayoutParams> {
            endToStart = R.id.arrow
            marginEnd = dp(4)
        }
    }

    /**
     * Radio rows show the title as the radio button's text. A click on the block only ever checks
     * the button, never unchecks it, and the check is posted to run after the current click
     * handling.
     */
    private fun bindRadioButtonType(
        title: String?,
        titleColorStateList: ColorStateList?,
        isChecked: Boolean
    ) {
        val radioButton = findViewById<RadioButton>(R.id.radiobutton).apply {
            text = title
            setOnCheckedChangeListener(this@UniversalBlock)
            this.isChecked = isChecked
        }
        val titleView = findViewById<TextView>(R.id.title)
        titleColorStateList?.let {
            titleView.setTextColor(it)
        }
        alignToAnchor(radioButton, RADIO_MARGIN_START)

        super.setOnClickListener {
            if (!radioButton.isChecked) {
                post { radioButton.isChecked = true }
            }
        }
    }

    /**
     * Right-text rows put rightTextValue in a separate view; a null value leaves that view empty.
     */
    private fun bindRightTextType(
        icon: Drawable?,
        iconTintList: ColorStateList?,
        iconTintMode: PorterDuff.Mode?,
        titleColorStateList: ColorStateList?,
        title: String?,
        rightTextValue: String?
    ) {
        bindIcon(icon, iconTintList, iconTintMode)
        bindTitle(titleColorStateList, title)

        val titleView = findViewById<View>(R.id.title)
        alignToAnchor(titleView)

        findViewById<TextView>(R.id.rightText).apply {
            text = rightTextValue
        }
    }

    /**
     * Visibility is decided from the text after it is set, so null and empty values both hide the
     * view.
     */
    private fun updateSubtitle(subtitle: CharSequence?) {
        binding.subtitle.apply {
            setText(subtitle)
            isVisible = !text.isNullOrEmpty()
        }
    }

    /**
     * Switch rows bind like checkable rows, but the subtitle ends at the toggle's start with an
     * end margin of dp(4).
     */
    private fun bindSwitchableType(
        icon: Drawable?,
        iconTintList: ColorStateList?,
        iconTintMode: PorterDuff.Mode?,
        titleStateColorList: ColorStateList?,
        title: String?,
        isChecked: Boolean
    ) {
        bindIcon(icon, iconTintList, iconTintMode)
        bindTitle(titleStateColorList, title)
        val titleView = findViewById<View>(R.id.title)
        alignToAnchor(titleView)

        val switchMaterial = findViewById<SwitchMaterial>(R.id.toggle).apply {
            setOnCheckedChangeListener(this@UniversalBlock)
            this.isChecked = isChecked
        }
        binding.subtitle.updateLayoutParams<LayoutParams> {
            endToStart = switchMaterial.id
            marginEnd = dp(4)
        }
    }

    /**
     * Sets the title text and applies a colour only when one was given, so STANDARD keeps the
     * layout's colour.
     */
    private fun bindTitle(
        titleColorStateList: ColorStateList?,
        title: String?
    ) {
        findViewById<TextView>(R.id.title).apply {
            text = title
            titleColorStateList?.let {
                setTextColor(it)
            }
        }
    }

    /**
     * The plain row: icon and title with no control, and the shared views placed under the title.
     */
    private fun bindUncontrollableType(
        icon: Drawable?,
        iconTintList: ColorStateList?,
        iconTintMode: PorterDuff.Mode?,
        titleStateColorList: ColorStateList?,
        title: String?
    ) {
        bindIcon(icon, iconTintList, iconTintMode)
        bindTitle(titleStateColorList, title)

        findViewById<View>(R.id.title).apply {
            alignToAnchor(this)
        }
    }

    /**
     * Radio and checkbox types have no icon view, yet they report false.
     */
    fun isIconHidden(): Boolean {
        return when (blockType) {
            BlockType.UNCONTROLLABLE,
            BlockType.RIGHT_TEXT,
            BlockType.NEXT_STEP,
            BlockType.CHECKABLE,
            BlockType.SWITCHABLE -> {
                val icon = findViewById<View>(R.id.icon)
                !icon.isVisible
            }
            BlockType.RADIOBUTTON,
            BlockType.CHECKBOX -> false
        }
    }

    /**
     * Wraps each non-null bitmap and passes all four to setIllustrations, where the nulls decide
     * the case; passing four nulls hides the illustrations.
     */
    fun setIllustrationBitmaps(
        front: Bitmap?,
        background: Bitmap?,
        selected: Bitmap?,
        selectedBackground: Bitmap?
    ) {
        setIllustrations(
            front?.let { ImageHolder.BitmapHolder(it) },
            background?.let { ImageHolder.BitmapHolder(it) },
            selected?.let { ImageHolder.BitmapHolder(it) },
            selectedBackground?.let { ImageHolder.BitmapHolder(it) }
        )
    }

    /**
     * Resource form of setIllustrationBitmaps. Every argument defaults to null, so a call with no
     * arguments hides the illustrations.
     */
    fun setIllustrationResources(
        @DrawableRes drawableRes: Int? = null,
        @DrawableRes backgroundDrawableRes: Int? = null,
        @DrawableRes selectedDrawableRes: Int? = null,
        @DrawableRes selectedBackgroundDrawableRes: Int? = null
    ) {
        setIllustrations(
            drawableRes?.let { ImageHolder.ResourceHolder(it) },
            backgroundDrawableRes?.let { ImageHolder.ResourceHolder(it) },
            selectedDrawableRes?.let { ImageHolder.ResourceHolder(it) },
            selectedBackgroundDrawableRes?.let { ImageHolder.ResourceHolder(it) }
        )
    }

    fun getSubtitle(): CharSequence? {
        return binding.subtitle.text
    }

    /**
     * For radio and checkbox types the title is the button's own text.
     */
    fun getTitle(): CharSequence? {
        return when (blockType) {
            BlockType.UNCONTROLLABLE,
            BlockType.RIGHT_TEXT,
            BlockType.NEXT_STEP,
            BlockType.CHECKABLE,
            BlockType.SWITCHABLE -> findViewById<TextView>(R.id.title)
            BlockType.RADIOBUTTON -> findViewById<RadioButton>(R.id.radiobutton)
            BlockType.CHECKBOX -> findViewById<CheckBox>(R.id.checkbox)
        }.text
    }

    /**
     * Runs for every bound checkbox, switch or radio button. The caller's listener is told first.
     * When the second side holds an illustration, showNext then flips the switcher, so the
     * displayed image follows the checked state only as long as each state change reaches this
     * method once.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        checkedListener?.onCheckedChanged(buttonView, isChecked)
        val viewSwitcher = binding.viewSwitcher
        if (binding.secondIllustration.hasIllustration) {
            viewSwitcher.showNext()
        }
        // a checked radio block inside a group lets the group update the other blocks
        if (isChecked && blockType == BlockType.RADIOBUTTON) {
            // Only a grandparent that is a UniversalGroup is asked; a block nested any other way
            // gets no group handling.
            parent?.parent.takeIf {
                it is UniversalGroup
            }?.let {
                (it as UniversalGroup).uncheckOthers(this)
            }
        }
    }

    /**
     * The secondary button appears only for the three types without a control, and only when text
     * is given; null text or any checking type hides it.
     */
    fun setButton(buttonText: String?) {
        val canShowButton = blockType == BlockType.UNCONTROLLABLE || blockType == BlockType.RIGHT_TEXT
                || blockType == BlockType.NEXT_STEP
        binding.secondaryButton.apply {
            if (buttonText != null && canShowButton) {
                isVisible = true
                text = buttonText
            } else {
                isVisible = false
            }
        }
    }

    /**
     * SWITCHABLE sets its toggle and returns from the whole function inside apply. The checkbox
     * and radio branches share the assignment after the when, and the remaining types are ignored.
     */
    fun setChecked(isChecked: Boolean) {
        when (blockType) {
            BlockType.CHECKABLE,
            BlockType.CHECKBOX -> findViewById<CheckBox>(R.id.checkbox)
            BlockType.SWITCHABLE -> findViewById<SwitchMaterial>(R.id.toggle).apply {
                this.isChecked = isChecked
                return
            }
            BlockType.RADIOBUTTON -> findViewById<RadioButton>(R.id.radiobutton)
            else -> return
        }.isChecked = isChecked
    }

    fun setDivider(isNeedToShowDivider: Boolean) {
        binding.divider.isVisible = isNeedToShowDivider
    }

    /**
     * The secondary button always receives the listener. The whole block receives it only for the
     * three types without a control, so checkbox and radio blocks keep the handlers set during
     * binding.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.secondaryButton.setOnClickListener(listener)
        when (blockType) {
            BlockType.UNCONTROLLABLE,
            BlockType.RIGHT_TEXT,
            BlockType.NEXT_STEP -> super.setOnClickListener(listener)
            else -> {}
        }
    }

    /**
     * Writes to the same view that getTitle reads, so for radio and checkbox types this replaces
     * the button label.
     */
    fun setTitle(title: CharSequence?) {
        when (blockType) {
            BlockType.UNCONTROLLABLE,
            BlockType.RIGHT_TEXT,
            BlockType.NEXT_STEP,
            BlockType.CHECKABLE,
            BlockType.SWITCHABLE -> findViewById<TextView>(R.id.title)
            BlockType.RADIOBUTTON -> findViewById<RadioButton>(R.id.radiobutton)
            BlockType.CHECKBOX -> findViewById<CheckBox>(R.id.checkbox)
        }.text = title
    }

    /**
     * Only updates the stored type. The views inflated in init stay as they are, and later setters
     * branch on the new type.
     */
    fun setType(type: BlockType) {
        blockType = type
    }

    /**
     * Types without a control always report false. For the others this reads the live button
     * state, which the illustration methods use to choose the displayed child.
     */
    fun isButtonChecked(): Boolean {
        return when (blockType) {
            BlockType.UNCONTROLLABLE,
            BlockType.RIGHT_TEXT,
            BlockType.NEXT_STEP -> return false
            BlockType.CHECKABLE,
            BlockType.CHECKBOX -> findViewById<CheckBox>(R.id.checkbox).isChecked
            BlockType.SWITCHABLE -> findViewById<SwitchMaterial>(R.id.toggle).isChecked
            BlockType.RADIOBUTTON -> findViewById<RadioButton>(R.id.radiobutton).isChecked
        }
    }

    /**
     * Declaration order matters, because init turns the blockType attribute into an entry by
     * ordinal.
     */
    enum class BlockType {
        UNCONTROLLABLE,
        RIGHT_TEXT,
        NEXT_STEP,
        CHECKABLE,
        SWITCHABLE,
        RADIOBUTTON,
        CHECKBOX
    }

    /**
     * Also picked by ordinal, from the titleColorMode attribute; a null colour resource means the
     * layout's colour is kept.
     */
    enum class TitleColorMode(@ColorRes val colorRes: Int?) {
        STANDARD(null),
        WHITE(R.color.unique_white_transparent_0),
        RED(R.color.saturate_r_500)
    }

    /**
     * Picked by ordinal from arrowColorMode; STANDARD leaves the arrow's tint unchanged.
     */
    enum class ArrowColorMode(@ColorRes val colorRes: Int?) {
        STANDARD(null),
        WHITE(R.color.unique_white_transparent_0)
    }

    companion object {

        /**
         * Public alias of View.GONE.
         */
        const val HIDDEN_VISIBILITY = GONE
        /**
         * Start margin for the shared views when they align under the radio button.
         */
        private val RADIO_MARGIN_START = dp(36)
        /**
         * Start margin for the shared views when they align under the checkbox of a CHECKBOX
         * block.
         */
        private val CHECKBOX_MARGIN_START = dp(36)
    }
}
