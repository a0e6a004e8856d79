/*
 * Stores every Timber log call at DEBUG or above in an in-memory queue and writes the queue in
 * batches through a LogExporter backed by a Room database. Construction starts a background chain
 * that builds the exporter, deletes expired logs, stores the exporter, then flushes on a
 * two-minute interval and on each logsSubject signal. Until the exporter is stored, flushes return
 * early and entries wait in the queue. A batch whose save keeps failing goes back into the queue.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import androidx.room.Room
import androidx.room.RoomDatabase
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.nordatra.log.data.source.local.LogDatabase
import org.reactivestreams.Publisher
import timber.log.Timber

@SuppressLint("CheckResult")
class LogTree private constructor(
    context: Context,
    isMultiProcess: Boolean,
    private val isDebug: Boolean,
    private val logExtensionProvider: ItemsSource
) : Timber.DebugTree() {

    /**
     * Serialized because log can call onNext from several threads at once.
     */
    private val logsSubject = PublishSubject.create<Long>().toSerialized()
    private val pendingLogs = mutableListOf<LogEntry>()
    /**
     * Ids 0, 100, 200 and so on signal an early flush, so the very first entry does too.
     */
    private val sequence = AtomicInteger(0)
    /**
     * Null until the startup chain stores the exporter on an IO thread.
     */
    private var interactor: LogExporter? = null
    private val processName = ProcessNames.current(context)

    init {
        val ed = Single.fromCallable { createInteractor(context, this, isMultiProcess) }
            .flatMap { InteractorMapper(it) }
            .flatMapObservable {
                this.interactor = it
                // Each two-minute tick and each logsSubject signal becomes one flushPendingLogs
                // call with the two-second retry delay.
                Observable.interval(flushDelayMillis, TimeUnit.MILLISECONDS)
                    .mergeWith(logsSubject)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
        // The subscription is kept nowhere, so this class never disposes the chain.
        ed.subscribe { flushPendingLogs(retryDelayMillis) }
    }

    val requiredInteractor: LogExporter
        get() {
            return interactor ?: throw RuntimeException("Log Interactor doesn't initialised")
        }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (isDebug) {
            super.log(priority, tag, message, t)
        }

        // Log.VERBOSE is 2 and Log.DEBUG is 3, so only verbose entries are left out of storage.
        if (priority < Log.DEBUG) {
            return
        }

        val record = LogEntry(
            id = sequence.getAndIncrement(),
            created = Date(),
            priority = priority,
            processName = processName,
            tag = tag,
            message = message,
            throwable = t
        )
        synchronized(pendingLogs) {
            pendingLogs.add(record)
        }
        // ASSERT entries call flushPendingLogs directly instead of waiting for a tick, with zero
        // delay between retries.
        if (record.priority == Log.ASSERT) {
            flushPendingLogs(0)
        } else {
            if (record.id % 100 == 0) {
                logsSubject.onNext(1)
            }
        }
    }

    private fun flushPendingLogs(retryDelay: Long) {
        // Without an exporter nothing leaves the queue, so early entries wait for a later flush.
        val interactor = interactor ?: return
        // Copying and clearing inside one lock means entries logged while the save runs land in
        // the next batch.
        val pending = synchronized(pendingLogs) {
            val temp = pendingLogs.toList()
            pendingLogs.clear()
            temp
        }
        if (pending.isNotEmpty()) {
            interactor
                .saveLogs(pending)
                .retryWhen(RetryWithDelay(3, retryDelayMillis = retryDelay))
                .doOnError {
                    // After the last failure the batch is appended behind entries logged
                    // meanwhile, and onErrorComplete swallows the error.
                    synchronized(pendingLogs) {
                        pendingLogs.addAll(pending)
                    }
                }
                .onErrorComplete().subscribe()
        }
    }

    /**
     * A failed deletion becomes completion through onErrorComplete, and the same exporter is
     * emitted either way, so startup goes on.
     */
    private object InteractorMapper : (LogExporter) -> SingleSource<out LogExporter> {
        override fun invoke(it: LogExporter): SingleSource<out LogExporter> {
            return it.deleteExpiredLogs().onErrorComplete().toSingleDefault(it)
        }
    }

    /**
     * Повторяет запрос, пока число ошибок меньше maxRetries,
     * с паузой retryDelayMillis между попытками.
     */
    class RetryWithDelay(
        private val maxRetries: Int,
        private val retryDelayMillis: Long
    ) : Function<Flowable<Throwable>, Publisher<*>> {
        /**
         * Counts errors for the instance's whole life and is never reset.
         */
        private var retryCount: Int = 0

        override fun apply(flowable: Flowable<Throwable>): Publisher<*> {
            return flowable.flatMap { throwable ->
                retryCount++
                if (retryCount < maxRetries) {
                    Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
                } else {
                    Flowable.error<Long>(throwable)
                }
            }
        }
    }

    companion object {
        private var instance: LogTree? = null
        private val flushDelayMillis = TimeUnit.MINUTES.toMillis(2)
        private val retryDelayMillis = TimeUnit.SECONDS.toMillis(2)

        private val defaultExtensionProvider = object : ItemsSource {
            override val items = emptyList<LogExtension>()
        }

        /**
         * Throws until init has been called at least once.
         */
        fun get(): LogTree {
            return instance ?: throw Exception("Need call init before calling get")
        }

        /**
         * Each call builds a new tree with its own startup chain and makes it the one get returns;
         * this method does not plant it in Timber.
         */
        fun init(
            context: Context,
            isDebug: Boolean,
            isMultiProcess: Boolean = false,
            logExtensionProvider: ItemsSource = defaultExtensionProvider
        ): LogTree {
            return LogTree(context, isMultiProcess, isDebug, logExtensionProvider).also {
                instance = it
            }
        }

        private fun createInteractor(
            context: Context,
            tree: LogTree,
            isMultiProcess: Boolean
        ): LogExporter {
            // Destructive migration means a schema change drops stored logs; with isMultiProcess,
            // Room also tells instances in other processes about changes.
            val databaseBuilder = Room
                .databaseBuilder(context, LogDatabase::class.java, "logs_db")
                .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
                .fallbackToDestructiveMigration()
            if (isMultiProcess) {
                databaseBuilder.enableMultiInstanceInvalidation()
            }
            val db = databaseBuilder.build()
            return LogExporter(
                LogStatsStorage(LogDataMapper(), db.logDao(), db.tagsStatDao()),
                LogModelMapper(),
                LogCsvMapper(),
                LogArchiver(),
                CsvProvider(),
                tree.isDebug,
                tree.logExtensionProvider
            )
        }

    }

}
