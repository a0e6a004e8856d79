/*
 * Holds a class descriptor and optional context beside its receiver type; a() returns that
 * context.
 */
package unnamed

class c42(
    private val classDescriptor: if1,
    receiverType: nd6,
    private val context: q08?,
    source: u5a?
) : j3(receiverType, source), hk5 {
    override fun a(): q08? = context
    override fun toString(): String = type.toString() + ": Ctx { " + classDescriptor + " }"
}
