package unnamed

/** Acts on an "add from child" deeplink of the launch, if one came. */
interface AddFromChildDeeplinkActivator {
    fun activate()
}
