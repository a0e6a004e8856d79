/*
 * Stacks UniversalBlock rows inside a ShadowContainer, rebuilding all rows from a list of states
 * and separating them with 1 dp dividers. setStyle decorates the shared container, while each row
 * is forced flat and transparent so that the container's background and corners show through.
 */
package org.nordatra.uikit.combos.universalBlock

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.nordatra.styles.parent.R
import org.nordatra.uikit.components.ShadowContainer
import unnamed.ColorResolver
import unnamed.UniversalBlockState
import unnamed.dpToPx

open class UniversalBlocks(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val blocksContainer: ViewGroup by lazy { findViewById(R.id.blocksContainer) }
    private val shadowContainer: ShadowContainer by lazy { findViewById(R.id.shadowContainer) }

    init {
        LayoutInflater.from(context).inflate(
            R.layout.universal_blocks,
            this,
            true
        )
        applyAttributes(attrs)
    }

    /**
     * Without attributes, nothing is applied. With them, a missing style reads as 1.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.UniversalBlocks,
            0,
            0
        )

        try {
            setStyle(ta.getInt(R.styleable.UniversalBlocks_universalBlocks_style, 1))
        } finally {
            ta.recycle()
        }
    }

    /**
     * The divider's width and height come from the layout params passed when setBlocks adds it.
     */
    private fun createDivider(): View {
        return View(context).apply {
            setBackgroundColor(ColorResolver.getColor(context, org.nordatra.tenetds.R.color.deep_001))
        }
    }

    /**
     * Old rows and dividers are removed first, so each call replaces the whole list, and an empty
     * list leaves the container empty. Rows copy the same fields as UniversalBlock.setState except
     * style, which is fixed at -1.
     */
    fun setBlocks(blocks: List<UniversalBlockState>) {
        blocksContainer.removeAllViews()

        val blocksViews = blocks.map { data ->

            val block = UniversalBlock(context)
            block.setTitle(data.title)
            data.titleColor?.let { block.setTitleColor(it.toInt()) }
            block.setText(data.text)
            block.setIconState(data.iconState)
            block.setIllustration(data.illustrationResource)
            block.setClickAction(data.onClickAction)
            block.setArrowVisible(data.isArrowVisible)
            block.setStyle(-1)
            block
        }

        for ((i, block) in blocksViews.withIndex()) {
            blocksContainer.addView(block, LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // Dividers go only between rows: three states give block, divider, block, divider,
            // block, which is five children.
            if (i < blocks.size - 1) {
                val divider = createDivider()
                blocksContainer.addView(divider, LayoutParams.MATCH_PARENT, 1.dpToPx)
            }
        }
    }

    /**
     * Values other than 0, 1 and -1 leave the container unchanged. 0 sets a shadow and a 16 dp
     * corner. 1 passes zero colour and sizes to setShadow but keeps the 16 dp corner. -1 does the
     * same with no corner and a transparent background.
     */
    fun setStyle(style: Int) {
        when (style) {
            0 -> {
                shadowContainer.apply {
                    setShadow(ColorResolver.getColor(this@UniversalBlocks.context, org.nordatra.tenetds.R.color.deep_950), 24.dpToPx.toFloat(), 0f, 8.dpToPx.toFloat())
                    cornerRadius = 16.dpToPx.toFloat()
                    setBackgroundColor(ColorResolver.getColor(this@UniversalBlocks.context, org.nordatra.tenetds.R.color.deep_001))
                }
            }
            1 -> {
                shadowContainer.apply {
                    setShadow(0,0f, 0f,0f)
                    cornerRadius = 16.dpToPx.toFloat()
                    setBackgroundColor(ColorResolver.getColor(this@UniversalBlocks.context, org.nordatra.tenetds.R.color.deep_050))
                }
            }
            -1 -> {
                shadowContainer.apply {
                    setShadow(0,0f, 0f,0f)
                    cornerRadius = 0f
                    setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
    }
}
