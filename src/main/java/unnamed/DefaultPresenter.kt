/*
 * Open subclass of d00 for Element values and their ValueViewHolder, adding no members of its own.
 */
package unnamed

open class DefaultPresenter : d00<Element, ValueViewHolder<Element>>()
