package unnamed

/**
 * Asks the backend for a child's latest app; a failed call or an error answer is a failure, no app a null result.
 */
class LatestAppRepository(private val api: AppsUsageApi) {

    suspend fun fetchLatestApp(childName: String): Result<AppUsage2?> = runCatching {
        val response = api.fetchLatestApp(childName)
        check(response.errorCode == 0) { "latest app: error ${response.errorCode}" }
        response.result?.let { AppUsage2(it.packageName, it.appName, it.iconUrl, it.lastUsedTime, it.duration, it.statusText) }
    }
}
