package unnamed

/** The pushes the parent gets about a child, by push type ("BL" a low battery, "SZ" the places). */
interface ChildSettingsRepository {
    suspend fun enableNotification(pushType: String, childId: String)
    suspend fun disableNotification(pushType: String, childId: String)
}

internal class ChildSettingsRepositoryImpl(private val api: PushApi) : ChildSettingsRepository {

    override suspend fun enableNotification(pushType: String, childId: String) {
        api.enableNotifications(childId, pushType).unwrapResult()
    }

    override suspend fun disableNotification(pushType: String, childId: String) {
        api.disableNotifications(childId, pushType).unwrapResult()
    }
}
