/*
 * Pairs one Warning with the id of the child it belongs to.
 */
package org.nordatra.warnings.parent.api.model

data class ChildWarning(val childId: String, val warning: Warning)
