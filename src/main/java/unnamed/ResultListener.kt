/*
 * A single-method callback that is handed a SelectionResult.
 */
package unnamed

internal interface ResultListener { fun onResult(r: SelectionResult) }
