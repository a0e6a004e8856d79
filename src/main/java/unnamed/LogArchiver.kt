/*
 * When subscribed, writes the main log as "log.csv" and each extension's file under its own name
 * into "<path>.zip", then emits that file. I/O errors thrown while writing reach the subscriber as
 * the Single's error.
 */
package unnamed

import io.reactivex.Single
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class LogArchiver {
    fun archiveAsync(path: String, main: File, logExtensions: List<LogExtension>): Single<File> {
        // fromCallable defers all file work until subscription and runs it again on every
        // subscription.
        return Single.fromCallable<File> {
            createArchive(path, this, main, logExtensions)
        }
    }

    companion object

    private fun createArchive(path: String, logArchiver: LogArchiver, main: File, logExtensions: List<LogExtension>): File {
        // FileOutputStream truncates any existing file at this path.
        val file = File("$path.zip")
        // The inner use closes the ZipOutputStream first, which writes the archive's central
        // directory before the file stream closes.
        FileOutputStream(file).use { fileOutputStream ->
            ZipOutputStream(BufferedOutputStream(fileOutputStream)).use { zipOutputStream ->
                logArchiver.addFileToZip(main, "log.csv", zipOutputStream)
                // A repeated entry name, including another "log.csv", makes putNextEntry throw a
                // ZipException.
                logExtensions.forEach { ww -> logArchiver.addFileToZip(ww.file, ww.name, zipOutputStream) }
            }
        }
        return file
    }

    private fun addFileToZip(
        file: File,
        name: String,
        zipOutputStream: ZipOutputStream
    ) {
        val data = ByteArray(BUFFER_SIZE)
        BufferedInputStream(FileInputStream(file), BUFFER_SIZE).use { origin ->
            val entry = ZipEntry(name)
            zipOutputStream.putNextEntry(entry)
            var count: Int
            // Each read returns up to 1024 bytes; for example, a 2500-byte file is written in
            // chunks of 1024, 1024 and 452 bytes, and -1 ends the loop.
            while (origin.read(data, 0, BUFFER_SIZE).also { count = it } != -1) {
                zipOutputStream.write(data, 0, count)
            }
            // The entry is left open; the next putNextEntry or closing the stream finishes it.
            zipOutputStream.flush()
        }
    }
}

private const val BUFFER_SIZE = 1024
