/*
 * Exposes a Name for whatever implements it.
 */
package unnamed;

public interface Named {
    Name getName();
}
