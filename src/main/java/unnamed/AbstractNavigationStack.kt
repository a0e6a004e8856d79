/*
 * Keeps a current node over a stack of earlier ones, starting at root: push saves the current node
 * and pop restores the most recently saved one.
 */
package unnamed

abstract class AbstractNavigationStack<T : Any>(val root: T) : ApplierNode<T> {
    private val stack = mutableListOf<T>()
    private var current: T = root


    protected abstract fun onReset()


    override fun current(): T {
        return current
    }

    final override fun clear() {
        stack.clear()
        setCurrent(root)
        // Runs after the stack is emptied and root is current again, so subclasses see the reset
        // state.
        onReset()
    }

    override fun push(node: T) {
        stack += current()
        setCurrent(node)
    }

    override fun pop() {
        check(stack.isNotEmpty()) { "empty stack" }
        setCurrent(stack.removeAt(stack.lastIndex))
    }

    protected open fun setCurrent(c: T) {
        current = c
    }
}
