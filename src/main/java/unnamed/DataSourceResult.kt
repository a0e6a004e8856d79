package unnamed

/**
 * What an app-usage data source answers: its data, nothing (the backend had none or failed) or no
 * connection. Only a success is kept by the repositories, so the other two are asked again.
 */
sealed interface DataSourceResult<out T> {
    data class Success<out T>(val data: T) : DataSourceResult<T>
    data object Empty : DataSourceResult<Nothing>
    data object NoInternet : DataSourceResult<Nothing>
}
