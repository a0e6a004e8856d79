/*
 * Exposes one file-private SharedEventFlow, so every getEvents caller shares it.
 */
package unnamed

private val eventFlow: InstanceHolder<Buffer2> =
    SharedEventFlow()

fun getEvents(): InstanceHolder<Buffer2> {
    return eventFlow
}
