package unnamed

/** A child's time in each place over a period, kept after the first load (PlaceUsageRepository). */
interface PlaceUsageSource {
    suspend fun load(childId: String, period: Period): DataSourceResult<List<PlaceUsage>>
    fun observe(childId: String, period: Period): ValueFlow<List<PlaceUsage>>
    suspend fun clear()
}
