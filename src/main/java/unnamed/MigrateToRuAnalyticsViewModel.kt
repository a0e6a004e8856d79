/*
 * Screen model that records an open event when it is created. On confirm, it sets converted to
 * true and then records the confirmation.
 */
package unnamed

class MigrateToRuAnalyticsViewModel(migrateToRuAnalyticsFacade: MigrationAnalytics) : BaseViewModel() {
    private val migrationAnalytics = migrateToRuAnalyticsFacade

    /**
     * Starts as false and is exposed read-only through converted.
     */
    private val convertedState = MutableStateFlow(false)
    val converted: ValueFlow<Boolean> get() = convertedState

    init {
        migrationAnalytics.trackOpen()
    }

    fun confirm() {
        convertedState.value = true
        migrationAnalytics.trackConfirm()
    }
}
