package unnamed

/** The new app statistics for parents (NewAppStatExperimentImpl), under the name its users give it. */
typealias NewAppStatExperiment = ChildMatcher
