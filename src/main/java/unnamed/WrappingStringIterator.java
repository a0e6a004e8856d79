/*
 * Wraps each String from the delegate in a new StringWrapper on next; a non-String element throws
 * ClassCastException.
 */
package unnamed;

import java.util.Iterator;

final class WrappingStringIterator implements Iterator {
    private final Iterator delegate;

    WrappingStringIterator(Iterator iterator) {
        this.delegate = iterator;
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return new StringWrapper((String) this.delegate.next());
    }
}
