/*
 * Optionally wraps a pattern in parentheses, counting that extra capturing group.
 */
package unnamed

private class RegexGroup(regexRaw: String, groupsCountRaw: Int = 0, group: Boolean = false) {
	val pattern: String = if (group) "($regexRaw)" else regexRaw
	val groupCount: Int = if (group) groupsCountRaw + 1 else groupsCountRaw
}
