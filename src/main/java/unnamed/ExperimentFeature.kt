package unnamed

/** The experiments the gates check, under the name the gates use. */
typealias ExperimentFeature = ExperimentGroup
