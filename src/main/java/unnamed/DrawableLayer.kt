/*
 * Contract for layers that draw themselves into a TextEditBuffer.
 */
package unnamed

public interface DrawableLayer {
    public fun draw(buffer: TextEditBuffer)
}
