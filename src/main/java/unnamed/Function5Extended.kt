/*
 * Five-argument function type that also carries the GenericMarker type for its result R.
 */
package unnamed

public interface Function5Extended<in P1, in P2, in P3, in P4, in P5, out R> : GenericMarker<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5): R
}
