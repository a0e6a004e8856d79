package unnamed

/**
 * A child's app statistics by zone as app.getStatisticByZone answers them
 * (StatisticByZoneRequest): each zone's apps, most used first, and the server's time of the data
 * ([actualTime], "yyyy-MM-dd HH:mm:ss" in Moscow time).
 */
class ZoneStatistics {
    @JvmField
    var zones: HashMap<ZoneState, ArrayList<AppStatInfo>> = HashMap()

    @JvmField
    var actualTime: String = ""

    /** Every app's entry of every zone. */
    fun getAllAppUsagesInZones(): List<AppStatInfo> = zones.values.flatten()
}
