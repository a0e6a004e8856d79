/*
 * Readable and writable holder of a parcelable state value.
 */
package unnamed

interface ValueHolder<State : ParcelableState> : eyb<State> {

    override val value: State
    fun setValue(state: State)
}
