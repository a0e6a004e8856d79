/*
 * Holds one group node of a vector image tree: its name, rotation about a pivot, scale,
 * translation and clip path, plus an ordered list of children. The children can be reached only
 * through childCount, getChildAt and iteration. Equality and hashing cover every field, children
 * included, so comparing two groups also depends on each child's own equals.
 */
package unnamed

class VectorGroup(
	name: String = "",
	rotation: Float = 0.0f,
	pivotX: Float = 0.0f,
	pivotY: Float = 0.0f,
	scaleX: Float = 1.0f,
	scaleY: Float = 1.0f,
	translationX: Float = 0.0f,
	translationY: Float = 0.0f,
	clipPathData: List<PathNode> = EmptyPath,
	children: List<VectorNode> = emptyList()
) : VectorNode(), Iterable<VectorNode> {

	val name: String
	val rotation: Float
	val pivotX: Float
	val pivotY: Float
	val scaleX: Float
	val scaleY: Float
	val translationX: Float
	val translationY: Float
	val clipPathData: List<PathNode>
	/**
	 * Private, so callers never get the list itself; the constructor stores the list it is given
	 * without copying it.
	 */
	private val children: List<VectorNode>

	val childCount: Int
		get() = children.size

	init {
		this.name = name
		this.rotation = rotation
		this.pivotX = pivotX
		this.pivotY = pivotY
		this.scaleX = scaleX
		this.scaleY = scaleY
		this.translationX = translationX
		this.translationY = translationY
		this.clipPathData = clipPathData
		this.children = children
	}

	/**
	 * Throws for any index outside 0 until childCount.
	 */
	fun getChildAt(index: Int): VectorNode {
		return children[index]
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is VectorGroup) {
			return false
		}
		if (name != other.name) {
			return false
		}
		if (rotation != other.rotation) {
			return false
		}
		if (pivotX != other.pivotX) {
			return false
		}
		if (pivotY != other.pivotY) {
			return false
		}
		if (scaleX != other.scaleX) {
			return false
		}
		if (scaleY != other.scaleY) {
			return false
		}
		if (translationX != other.translationX) {
			return false
		}
		if (translationY != other.translationY) {
			return false
		}
		if (clipPathData != other.clipPathData) {
			return false
		}
		if (children != other.children) {
			return false
		}
		return true
	}

	override fun hashCode(): Int {
		// Folds the same ten fields that equals compares, in the same order, using multiplier 31.
		return ((((((((name.hashCode() * 31 + rotation.hashCode()) * 31 + pivotX.hashCode()) * 31 +
			pivotY.hashCode()) * 31 + scaleX.hashCode()) * 31 + scaleY.hashCode()) * 31 +
			translationX.hashCode()) * 31 + translationY.hashCode()) * 31 +
			clipPathData.hashCode()) * 31 + children.hashCode()
	}

	override fun iterator(): Iterator<VectorNode> {
		// Wraps the list's iterator so that callers cannot cast it to a mutable iterator and
		// remove children.
		return object : Iterator<VectorNode> {

			private val delegate: Iterator<VectorNode> = children.iterator()

			override fun hasNext(): Boolean {
				return delegate.hasNext()
			}

			override fun next(): VectorNode {
				return delegate.next()
			}
		}
	}
}
