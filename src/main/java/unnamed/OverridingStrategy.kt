/*
 * Takes callbacks for overrides, conflicts and inherited members, and leaves their handling to
 * subclasses. By default it stores overridden descriptors on the member.
 */
package unnamed

abstract class OverridingStrategy {
	abstract fun conflict(fromSuper: CallableDescriptor, fromCurrent: CallableDescriptor)
	abstract fun overrides(current: CallableDescriptor, fromSuper: CallableDescriptor)
	abstract fun inheritedMember(fromSuper: CallableDescriptor)

	open fun setOverriddenDescriptors(member: CallableDescriptor, overridden: Collection<out CallableDescriptor>) {
		member.setOverriddenDescriptors(overridden)
	}
}
