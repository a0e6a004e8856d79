/*
 * A stateless command that applies itself by calling a() on the given buffer. All instances are
 * equal and share one hash code.
 */
package unnamed

class FinishComposingTextCommand : hc3 {
    override fun a(buffer: hd3) {
        buffer.a()
    }

    override fun equals(other: Any?): Boolean {
        return other is FinishComposingTextCommand
    }

    override fun hashCode(): Int {
        return FinishComposingTextCommand::class.hashCode()
    }

    override fun toString(): String {
        return "FinishComposingTextCommand()"
    }
}
