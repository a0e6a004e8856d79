/*
 * Data holder pairing a nullable category set with a usages details result.
 */
package unnamed

internal data class PlaceUsagesLoadResult(
	val categories: Set<AppCategory>?,
	val usagesResult: PlaceUsagesDetailsResult
)
