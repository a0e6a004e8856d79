/*
 * An interface that extends m36 and is annotated vv2, and that exposes a ByteReader as its input.
 */
package unnamed

@vv2
public interface InputProvider : m36 {
	public val input: ByteReader
}
