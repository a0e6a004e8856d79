package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.nordatra.log.data.source.local.LogDatabase

/**
 * Results of the subscribe calls in init and flushPendingLogs are not kept, so this lint check is
 * suppressed.
 */
@SuppressLint("CheckResult")
class LogTree private constructor(
    context: Context,
    isMultiProcess: Boolean,
    private val isDebug: Boolean,
    private val logExtensionProvider: ItemsSource
) : krc.b() {

    private val logsSubject = yx9.j1<Long>().h1()
    private val pendingLogs = mutableListOf<LogRecord>()
    private val sequence = AtomicInteger(0)
    private var interactor: LogExporter? = null
    private val processName = ProcessNameUtils.getProcessName(context)

    init {
        // The exporter is built and initialized off the calling thread; records logged before that
        // stay in pendingLogs.
        val ed = qjb.v { createInteractor(context, this, isMultiProcess) }
            .r { InteractorMapper(it) }
            .u {
                this.interactor = it
                ed8.h0(flushDelayMillis, TimeUnit.MILLISECONDS)
                    .m0(logsSubject)
            }
            .L0(pya.c())
            .o0(pya.c())
        // Every emission flushes with the 2000 ms retry delay.
        ed.G0 { flushPendingLogs(retryDelayMillis) }
    }

    /**
     * Throws until the init chain has assigned the interactor.
     */
    val requiredInteractor: LogExporter
        get() {
            return interactor ?: throw RuntimeException("Log Interactor doesn't initialised")
        }

    override fun m(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (isDebug) {
            super.m(priority, tag, message, t)
        }

        // VERBOSE records are still printed in debug builds but are never stored.
        if (priority < Log.DEBUG) {
            return
        }

        val record = LogRecord(
            id = sequence.getAndIncrement(),
            created = Date(),
            priority = priority,
            processName = processName,
            tag = tag,
            message = message,
            throwable = t
        )
        // Locked because logging can come from any thread while a flush swaps the list.
        synchronized(pendingLogs) {
            pendingLogs.add(record)
        }
        // ASSERT records flush at once, with retries that do not wait.
        if (record.priority == Log.ASSERT) {
            flushPendingLogs(0)
        } else {
            // Ids start at 0, so the first record and every 100th one after it request a flush
            // early.
            if (record.id % 100 == 0) {
                logsSubject.e(1)
            }
        }
    }

    private fun flushPendingLogs(retryDelay: Long) {
        val interactor = interactor ?: return
        // Takes a copy and clears under the lock, so records logged during the save go into the
        // next batch.
        val pending = synchronized(pendingLogs) {
            val temp = pendingLogs.toList()
            pendingLogs.clear()
            temp
        }
        if (pending.isNotEmpty()) {
            interactor
                .saveLogs(pending)
                .C(RetryWithDelay(3, retryDelayMillis = retryDelay))
                .o {
                    // After the last retry fails, the batch goes back after any records logged in
                    // the meantime.
                    synchronized(pendingLogs) {
                        pendingLogs.addAll(pending)
                    }
                }
                .x().f()
        }
    }

    /**
     * Runs initialize, then passes the same exporter on.
     */
    private object InteractorMapper : (LogExporter) -> blb<out LogExporter> {
        override fun invoke(it: LogExporter): blb<out LogExporter> {
            return it.initialize().x().Q(it)
        }
    }

    /**
     * Повторяет запрос, пока число ошибок меньше maxRetries,
     * с паузой retryDelayMillis между попытками.
     */
    class RetryWithDelay(
        private val maxRetries: Int,
        private val retryDelayMillis: Long
    ) : ls4<xe4<Throwable>, zx9<*>> {
        /**
         * Per instance, so an instance must not be shared between requests.
         */
        private var retryCount: Int = 0

        override fun apply(flowable: xe4<Throwable>): zx9<*> {
            return flowable.j { throwable ->
                retryCount++
                if (retryCount < maxRetries) {
                    xe4.x(retryDelayMillis, TimeUnit.MILLISECONDS)
                } else {
                    xe4.g(throwable)
                }
            }
        }
    }

    companion object {
        private var instance: LogTree? = null
        /**
         * 120000 ms.
         */
        private val flushDelayMillis = TimeUnit.MINUTES.toMillis(2)
        /**
         * 2000 ms.
         */
        private val retryDelayMillis = TimeUnit.SECONDS.toMillis(2)

        private val defaultExtensionProvider = object : ItemsSource {
            override fun getItems() = emptyList<LogExtension>()
        }

        fun get(): LogTree {
            return instance ?: throw Exception("Need call init before calling get")
        }

        fun init(
            context: Context,
            isDebug: Boolean,
            isMultiProcess: Boolean = false,
            logExtensionProvider: ItemsSource = defaultExtensionProvider
        ): LogTree {
            // Each call builds a new tree and replaces the stored instance.
            return LogTree(context, isMultiProcess, isDebug, logExtensionProvider).also {
                instance = it
            }
        }

        private fun createInteractor(
            context: Context,
            tree: LogTree,
            isMultiProcess: Boolean
        ): LogExporter {
            val databaseBuilder = lna
                .a(context, LogDatabase::class.java, "logs_db")
                .h(nna.d.AUTOMATIC)
                .f()
            if (isMultiProcess) {
                databaseBuilder.e()
            }
            val db = databaseBuilder.d()
            return LogExporter(
                LogStatsStorage(LogDataMapper(), db.logDao(), db.statsDao()),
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
