/*
 * Creates a GraphicBlock for a Context with a neutral background and the CR_PIG illustration, and
 * can be passed directly as an AndroidView factory.
 */
package unnamed

import android.content.Context
import org.nordatra.tenetds.classic.GraphicBlock

object GraphicBlockFactory : (Context) -> GraphicBlock {
    override fun invoke(context: Context): GraphicBlock {
        return GraphicBlock(context).apply {
            this.setBackgroundType(BackgroundType.NEUTRAL)
            this.setIllustrationType(IllustrationType.CR_PIG)
        }
    }
}
