package unnamed

/**
 * Clears what the app keeps of the account when the server no longer knows it: the stored user.
 */
class AppDataCleaner(private val userStorage: UserStorage) : SuspendableAction {
    override suspend fun execute() = userStorage.clear()
}
