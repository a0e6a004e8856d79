/*
 * Builds a ValueHolderImpl from storage and scope. It uses DefaultCorruptionHandler when none is
 * given and passes the migrations as one entry built by Migrations.createInitializer.
 */
package unnamed

object PersistenceFactory {

    fun <T> create(
        storage: DataStorage<T>,
        corruptionHandler: ProduceNewDataCorruptionHandler<T>?,
        migrations: List<Migration<T>>,
        scope: CoroutineScope2
    ): ValueHolder<T> {
        val handler = corruptionHandler ?: DefaultCorruptionHandler()
        val unsafeMigrations = Migrations.createInitializer(migrations)

        return ValueHolderImpl(
            storage = storage,
            migrations = listOf(unsafeMigrations),
            corruptionHandler = handler,
            scope = scope
        )
    }


}
