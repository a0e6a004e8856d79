/*
 * Declares a single no-argument, no-result operation that callers run through execute.
 */
package unnamed

interface UnitAction {
	fun execute()
}
