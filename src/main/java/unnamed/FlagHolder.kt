/*
 * Holds two independent mutable flags, both false until a caller sets them.
 */
package unnamed

public class FlagHolder {
	public var firstFlag: Boolean = false
	public var secondFlag: Boolean = false
}
