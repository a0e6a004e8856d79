package unnamed

/**
 * Contravariant in all seven parameters and covariant in the result.
 */
public interface Function7<in P1, in P2, in P3, in P4, in P5, in P6, in P7, out R> : GenericMarker<R> {
    /** Invokes the function with 7 parameters. */
    public fun evaluate(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5, p6: P6, p7: P7): R
}
