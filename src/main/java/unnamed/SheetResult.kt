/*
 * Sheet outcome type; Dismiss is a singleton result that carries no data.
 */
package unnamed

interface SheetResult {

    data object Dismiss : SheetResult
}
