/*
 * Holds a WrappedItem that outside code can read, but only this class can reassign.
 */
package unnamed

public class WrappedHolder(wrapped: WrappedItem) {

    public var wrapped: WrappedItem = wrapped
        private set
}
