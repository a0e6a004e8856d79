/*
 * Plain holder, not a data class, so equality is by reference.
 */
package unnamed

class FunctionsSnapshot(val type: Priority, val percent: Int, val enabledFunctions: List<ProtectionFunction>, val disabledFunctions: List<ProtectionFunction>, val wasInteractionWithDisabledFunctions: Boolean)
