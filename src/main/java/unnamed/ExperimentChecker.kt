package unnamed

/** The children-based checks of an experiment, under the name some gates use. */
typealias ExperimentChecker = ChildSettingsGate
