/*
 * Renders a GraphicBlock from Compose inside a classic view. Its three types and optional push
 * info are Compose state, filled once from the GraphicBlock XML attributes and changeable
 * afterwards through the setters. Content() reads all four, so each setter call recomposes the
 * block.
 */
package org.nordatra.tenetds.classic

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import org.nordatra.tenetds.R
import unnamed.AppTheme
import unnamed.GraphicBlock
import unnamed.GraphicBlockBackgroundType
import unnamed.GraphicBlockIllustrationType
import unnamed.GraphicBlockType
import unnamed.PushInfo

class FmkGraphicBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private val illustrationType = mutableStateOf(GraphicBlockIllustrationType.OFF)
    private val backgroundType = mutableStateOf(GraphicBlockBackgroundType.OFF)
    private val type = mutableStateOf(GraphicBlockType.Mini)
    private val pushInfo = mutableStateOf<PushInfo?>(null)


    init {
        // Reads the GraphicBlock styleable with no default style and recycles the TypedArray
        // afterwards.
        context.obtainStyledAttributes(attrs, R.styleable.GraphicBlock, 0, 0).apply {
            // Each type is read as an ordinal into its enum's entries, with defaults of OFF, OFF
            // and Mini. The XML enum values must follow the declaration order, and an index past
            // the end throws.
            getInt(R.styleable.GraphicBlock_illustrationType, GraphicBlockIllustrationType.OFF.ordinal).let {
                setIllustrationType(GraphicBlockIllustrationType.entries[it])
            }
            getInt(R.styleable.GraphicBlock_backgroundType, GraphicBlockBackgroundType.OFF.ordinal).let {
                setBackgroundType(GraphicBlockBackgroundType.entries[it])
            }
            getInt(R.styleable.GraphicBlock_type, GraphicBlockType.Mini.ordinal).let {
                setType(GraphicBlockType.entries[it])
            }

            val pushTitle = getString(R.styleable.GraphicBlock_pushTitle)
            val pushText = getString(R.styleable.GraphicBlock_pushSubtitle)
            val pushIcon = getDrawable(R.styleable.GraphicBlock_pushIcon)
            // The color is optional. A missing value becomes -1 and still goes into PushInfo.
            val pushIconColor = getColor(R.styleable.GraphicBlock_pushIconBackground, -1)

            // Push info is built only when title, subtitle and icon are all present. If any one is
            // missing, pushInfo stays null.
            if(pushTitle != null && pushIcon != null && pushText != null) {
                setPushInfo(PushInfo(icon= pushIcon, iconBackgroundColor = pushIconColor, title = pushTitle, subtitle = pushText))
            }
        }.recycle()
    }

    @Composable
    override fun Content() {
        AppTheme {
            // The stored enum values are converted with toBackground() and toIllustration() before
            // they reach GraphicBlock.
            GraphicBlock(
                backgroundType = getBackgroundType().toBackground(),
                illustrationType = getIllustrationType().toIllustration(),
                type = getType(),
                pushInfo = getPushInfo()
            )
        }
    }

    fun getBackgroundType() = backgroundType.value

    fun setBackgroundType(value: GraphicBlockBackgroundType) {
        backgroundType.value = value
    }

    fun getIllustrationType() = illustrationType.value

    fun setIllustrationType(value: GraphicBlockIllustrationType) {
        illustrationType.value = value
    }

    fun getPushInfo() = pushInfo.value

    fun setPushInfo(info: PushInfo?) {
        pushInfo.value = info
    }

    fun getType() = type.value

    fun setType(value: GraphicBlockType) {
        type.value = value
    }

    companion object

}
