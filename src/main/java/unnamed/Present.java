/*
 * An Optional variant that always holds a value: isPresent always returns true, and get returns
 * the stored reference. Equality, hash and text all delegate to that reference.
 */
package unnamed;

/**
 * Implementation of an {@link Optional} containing a reference.
 *
 */
final class Present<T> extends Optional<T> {
    private final T reference;

    Present(T reference) {
        this.reference = reference;
    }

    @Override
    public boolean isPresent() {
        return true;
    }

    @Override
    public T get() {
        return reference;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Present) {
            Present<?> other = (Present<?>) object;
            return reference.equals(other.reference);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adds a fixed constant to the reference's hash, so equal Present values hash alike.
        return 0x598df91c + reference.hashCode();
    }

    @Override
    public String toString() {
        return "Optional.of(" + reference + ")";
    }
}
