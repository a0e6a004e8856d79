/*
 * Wraps log storage with Rx operations to save mapped entries, prune old ones and export
 * everything as CSV, optionally zipped.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.log.domain.model.LogCsvModel
import java.io.File
import java.util.Calendar

class LogExporter(
        private val logRepository: LogStatsStorage,
        private val logModelMapper: LogModelMapper,
        private val logCsvModelMapper: LogCsvMapper,
        private val zipProvider: LogArchiver,
        private val csvProvider: CsvProvider,
        private val isDebug: Boolean,
        private val logExtensionProvider: ItemsSource
) {
    fun saveLogs(list : List<LogEntry>) : Completable {
        return logRepository.saveLogs(list.map { logModelMapper.map(it) })
    }

    fun deleteExpiredLogs() : Completable {
        val calendar = Calendar.getInstance()
        // Debug builds keep the last 24 hours of logs; other builds keep 12.
        calendar.add(Calendar.HOUR, if (isDebug) -24 else -12)
        return logRepository.deleteBefore(calendar.time)
    }

    fun exportToCsv(path : String) : Single<File> {
        // Every stored log is converted to a CSV model before the file is written.
        return logRepository.getAllLogs()
                .map { it.map { model -> logCsvModelMapper.toCsvModel(model) } }
                .flatMap { csvProvider.exportCsv(path, it, LogCsvModel::class.java) }
    }

    fun exportToZip(path: String) : Single<File> {
        // The CSV is produced first. Its file is then archived together with the items from
        // logExtensionProvider.
        return exportToCsv(path).flatMap { zipProvider.archiveAsync(path, it, logExtensionProvider.items) }
    }
}
