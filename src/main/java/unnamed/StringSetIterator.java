/*
 * Iterates read-only over the strings StringSetHolder.getStrings returns for the owner: the
 * delegate iterator is taken once at construction, hasNext and next pass through to it, and remove
 * always throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

final class StringSetIterator implements Iterator {
  private final StringSetHolder owner;
  private Iterator<String> delegate;

  StringSetIterator(StringSetHolder owner) {
    this.owner = owner;
    this.delegate = StringSetHolder.getStrings(owner).iterator();
  }

  @Override
  public final boolean hasNext() {
    return this.delegate.hasNext();
  }

  @Override
  public final Object next() {
    return (String) this.delegate.next();
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
