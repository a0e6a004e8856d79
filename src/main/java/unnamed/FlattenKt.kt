package unnamed

// Null as soon as any group cannot list its names.
fun Iterable<ScopedGroup>.flatten(): Set<Name>? {
	// An empty iterable yields an empty set, not null, and duplicate names collapse.
	val result = HashSet<Name>()
	for (group in this) {
		val names: Iterable<Name> = group.names() ?: return null
		result.addAll(names)
	}
	return result
}
