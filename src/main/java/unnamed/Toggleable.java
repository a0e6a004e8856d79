/*
 * An Element whose implementations report whether they are enabled.
 */
package unnamed;

public interface Toggleable extends Element {

    boolean isEnabled();
}
