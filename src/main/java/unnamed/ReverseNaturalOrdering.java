package unnamed;

import java.io.Serializable;

/** An ordering that uses the reverse of the natural order of the values. */
final class ReverseNaturalOrdering extends Ordering<Comparable<?>> implements Serializable {
    /**
     * Shared instance; the constructor is private and readResolve returns it, so one instance
     * exists per class loader.
     */
    static final ReverseNaturalOrdering INSTANCE = new ReverseNaturalOrdering();

    @Override
    public int compare(Comparable<?> left, Comparable<?> right) {
        // Only left is checked here; a null right fails at the compareTo call below.
        Preconditions3.checkNotNull(left);
        if (left == right) {
            return 0;
        }
        // Arguments are swapped to invert the order, e.g. compare(1, 2) returns 2.compareTo(1),
        // which is positive.
        return ((Comparable<Object>) right).compareTo(left);
    }

    @Override
    public <S extends Comparable<?>> Ordering<S> reverse() {
        // Reversing twice gives back the natural ordering rather than another wrapper.
        return Ordering.natural();
    }

    // Keeps the singleton on deserialization
    private Object readResolve() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "Ordering.natural().reverse()";
    }

    private ReverseNaturalOrdering() {}
}
