/*
 * Exposes one boolean state, which implementers report through isActive.
 */
package unnamed;

public interface Checkable3 {
    boolean isActive();
}
