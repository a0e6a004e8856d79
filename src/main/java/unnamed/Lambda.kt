/*
 * Serializable lambda base with a fixed arity, whose toString uses Reflection's lambda rendering.
 */
package unnamed

import java.io.Serializable

public abstract class Lambda<out R> public constructor(override val arity: Int) : FunctionBase<R>, Serializable {
    override fun toString(): String {
        return Reflection.renderLambdaToString(this)
    }
}
