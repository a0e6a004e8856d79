/*
 * Looks up the module's resolution anchor provider capability and returns its anchor, or null.
 */
package unnamed

private val resolutionAnchorKey = CapabilityKey<ResolutionAnchorProvider>("ResolutionAnchorProvider")

val ModuleDescriptor.resolutionAnchor: ModuleDescriptor?
    get() {
        return getCapability(resolutionAnchorKey)?.value(this)
    }
