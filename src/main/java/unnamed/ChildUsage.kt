package unnamed

/**
 * A child's app usage of one day as the statistics keep it ([ChildControls.recordUsage]): the
 * statistics by zone that app.getStatisticByZone gives (StatisticsInteractorImpl names them
 * ZoneUsage, ChildFetcher ZoneStatistics).
 */
typealias ChildUsage = ZoneStatistics
