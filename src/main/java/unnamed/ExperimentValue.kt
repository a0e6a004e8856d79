package unnamed

/** One children list's checks as a gate's predicate sees them, under the name some gates use. */
typealias ExperimentValue = AgeRangeChecker
