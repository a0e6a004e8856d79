package unnamed

import android.content.Context
import org.nordatra.tenetds.classic.GraphicBlock

/**
 * Singleton factory, so AndroidView receives the same function instance on every recomposition.
 */
object GraphicBlockFactory : (Context) -> GraphicBlock {
    override fun invoke(context: Context): GraphicBlock = GraphicBlock(context).apply {
        setBackgroundType(BackgroundType.BG_NEUTRAL)
        setIllustrationType(IllustrationType.CR_PIG)
    }

}
