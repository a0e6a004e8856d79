package unnamed

/** One experiment's offer checker, under the name the gates' inner checkers use. */
typealias ExperimentFlag = OfferCheckerBase
