package unnamed

import android.os.Handler

internal class ProgressThrottle(
    private val callbackHandler: Handler?,
    private val request: ProcessAction
) {
    private val startInMillis = DataModule.now()
    private var bytesDone = 0L      // Сколько байтов загрузили в том числе между репортами
    private var bytesSent = 0L      // Сколько байтов сообщили в репорте
    private var bytesTotal = 0L     // Сколько байтов всего надо загрузить

    /**
     * Засчитать размер загруженного файла
     *
     * @param size размер добавки прогресса загрузки
     */
    fun addBytes(size: Long) {
        bytesDone += size
        // Reaching bytesTotal always flushes, so the final amount is reported.
        if (bytesDone < bytesSent + startInMillis && bytesDone < bytesTotal) {
            return
        }
        flush()
    }

    /**
     * Засчитать размер файла, который надо загрузить
     *
     * @param size размер, который надо добавить к плановому размеру загрузок
     */
    fun addPending(size: Long) {
        bytesTotal += size
    }

    /**
     * Принудительно сбросить прогресс загрузки
     */
    fun flush() {
        // Only new bytes are reported. bytesSent advances only when a report is made, so a zero
        // total or a non-progress callback is checked again on the next flush.
        if (bytesDone > bytesSent) {
            val callback = request.callback
            val total = bytesTotal
            if (total > 0 && callback is ProcessAction.ProgressCallback) {
                // The values are copied, so a posted report carries the numbers from this flush.
                val done = bytesDone
                callbackHandler?.post { callback.onProgress(done, total) }
                    ?: callback.onProgress(done, total)
                bytesSent = bytesDone
            }
        }
    }
}
