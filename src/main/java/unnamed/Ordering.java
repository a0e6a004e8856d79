/*
 * Comparator base class with factory and combinator methods; each combinator returns a new
 * Ordering that wraps this one instead of modifying it. from reuses an argument that is already an
 * Ordering rather than wrapping it again, and natural returns one shared instance cast to the
 * caller's element type.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

public abstract class Ordering<T> implements Comparator<T> {

    protected Ordering() {
    }

    public static <T> Ordering<T> from(Comparator<T> comparator) {
        return (comparator instanceof Ordering)
                ? (Ordering<T>) comparator
                : new ComparatorOrdering<>(comparator);
    }

    public static <C extends Comparable> Ordering<C> natural() {
        return (Ordering<C>) (Ordering) NaturalOrdering.INSTANCE;
    }

    public <U extends T> Ordering<U> compound(Comparator<? super U> secondaryComparator) {
        // This ordering is passed first, and the checked secondary comparator second.
        return new CompoundOrdering<U>(this, Preconditions3.checkNotNull(secondaryComparator));
    }

    @Override
    public abstract int compare(T left, T right);

    public <E extends T> FluentIterable<E> sortedCopy(Iterable<E> elements) {
        return FluentIterable.sortedCopyOf(this, elements);
    }

    <T2 extends T> Ordering<Map.Entry<T2, ?>> onKeys() {
        // Compares map entries by applying this ordering to their keys.
        return this.onResultOf(Maps.keyFunction());
    }

    public <F> Ordering<F> onResultOf(Function<F, ? extends T> function) {
        return new OnResultOrdering<>(function, this);
    }

    public <S extends T> Ordering<S> reverse2() {
        return new ReverseOrdering<>(this);
    }
}
