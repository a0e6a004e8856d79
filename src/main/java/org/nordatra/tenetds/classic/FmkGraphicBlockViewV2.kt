/*
 * Shows a single GraphicBlockIllustration chosen by one Compose state value. That value is filled
 * from XML and can be changed through setIllustrationType, which recomposes the view.
 */
package org.nordatra.tenetds.classic

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import org.nordatra.tenetds.R
import unnamed.AppTheme
import unnamed.GraphicBlockIllustration
import unnamed.GraphicBlockIllustrationTypeV2

class FmkGraphicBlockViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private val illustrationType = mutableStateOf(GraphicBlockIllustrationTypeV2.GB_ID_1)


    init {
        context.obtainStyledAttributes(attrs, R.styleable.GraphicBlock, 0, 0).apply {
            // Uses the same illustrationType attribute of the GraphicBlock styleable as
            // FmkGraphicBlockView, but indexes GraphicBlockIllustrationTypeV2.entries with it. The
            // default is GB_ID_1's ordinal, and the XML values must match this enum's order.
            getInt(R.styleable.GraphicBlock_illustrationType, GraphicBlockIllustrationTypeV2.GB_ID_1.ordinal).let {
                setIllustrationType(GraphicBlockIllustrationTypeV2.entries[it])
            }
        }.recycle()
    }

    @Composable
    override fun Content() {
        AppTheme {
            // The stored value goes through toIllustrationV2() before it reaches the composable.
            GraphicBlockIllustration(
                type = getIllustrationType().toIllustrationV2()
            )
        }
    }


    fun getIllustrationType() = illustrationType.value

    fun setIllustrationType(value: GraphicBlockIllustrationTypeV2) {
        illustrationType.value = value
    }

}
