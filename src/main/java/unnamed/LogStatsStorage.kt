/*
 * Persists log models through LogDao and keeps hourly per-tag counts of logs and message
 * characters in TagsStatDao. Every DAO access runs when the returned Completable or Single is
 * subscribed, under one shared lock. A save's insert and its stats update therefore do not
 * interleave with a deletion or a read.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.log.data.source.local.LogDao
import org.nordatra.log.data.source.local.LogEntity
import org.nordatra.log.data.source.local.TagStatEntity
import org.nordatra.log.data.source.local.TagsStatDao
import java.util.Date

/**
 * Хранилище логов и статистики по тэгам. Работает только с [LogModel].
 */
class LogStatsStorage(
    private val logDataMapper: LogDataMapper,
    private val logDao: LogDao,
    private val tagsStatDao: TagsStatDao,
) {

    /**
     * Guards both DAOs; updateTagStats reads and then writes stats, and relies on its callers
     * holding this lock.
     */
    private val lock = Object()

    fun saveLogs(logs: List<LogModel>): Completable = Completable.fromCallable {
        val entities = logs.map(logDataMapper::toEntity)
        synchronized(lock) {
            logDao.addAll(entities)
            // Обновляем статистику, только если данные успешно сохранились
            updateTagStats(entities)
        }
    }

    /**
     * Passes the date's epoch milliseconds to both deleteBefore calls under the lock, so logs and
     * stats are trimmed together.
     */
    fun deleteBefore(date: Date): Completable = Completable.fromCallable {
        synchronized(lock) {
            logDao.deleteBefore(date.time)
            tagsStatDao.deleteBefore(date.time)
        }
    }

    @Synchronized
    fun getAllLogs(): Single<List<LogModel>> = Single.fromCallable {
        val entities = synchronized(lock) {
            logDao.selectAll()
        }
        entities.map(logDataMapper::toModel)
    }

    private fun updateTagStats(logs: List<LogEntity>): Unit = with(logs) {
        // Дата округляется вниз до начала часа
        val entitiesGroupedByHour = groupBy {
            // 3,600,000 ms is one hour: a timestamp of 5,000,000 maps to the bucket 3,600,000.
            it.dateAsLong - (it.dateAsLong % 3600000)
        }
        val statPerHour = entitiesGroupedByHour.mapValues { (date, entitiesPerHour) ->
            entitiesPerHour
                .groupBy { it.tag.orEmpty() }
                .map { (tag, entity) ->
                    TagStatEntity(
                        dateAsLong = date,
                        tag = tag,
                        logsCount = entity.size,
                        symbolsCount = entity.fold(0L) { sum, m -> sum + m.message.length }
                    )
                }
        }
        statPerHour.forEach { (date, tagStats) ->
            val tags = tagStats.map { it.tag }
            val stored = tagsStatDao.get(date, tags).groupBy { it.tag }.mapValues { it.value.first() }
            // Adds the new counts to any stored row for the same hour and tag: a stored 3 logs and
            // 120 characters plus a new 2 and 50 saves 5 and 170.
            val newStats = tagStats.map { stat ->
                stored[stat.tag]?.let {
                    TagStatEntity(
                        dateAsLong = stat.dateAsLong,
                        tag = stat.tag,
                        logsCount = stat.logsCount + it.logsCount,
                        symbolsCount = stat.symbolsCount + it.symbolsCount
                    )
                } ?: stat
            }
            tagsStatDao.save(newStats)
        }

    }

}
