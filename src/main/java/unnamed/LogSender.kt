/*
 * Exports logs at path into a zip file, then uploads that file under logId. The upload only starts
 * after the export succeeds.
 */
package unnamed

import io.reactivex.Completable

internal class LogSender(
    private val logSendRepository: LogSendRepository,
    private val logInteractor: LogExporter,
) {
    fun sendLogs(logId: Int, path: String): Completable {
        return logInteractor.exportToZip(path)
            .flatMapCompletable { file ->
                logSendRepository.sendLogZip(logId, file)
            }
    }
}
