package unnamed

import io.reactivex.Single
import java.io.File
import java.lang.reflect.Modifier

/**
 * Writes rows of one class to a CSV file: a header of the class's fields, then one line per row.
 * Values are quoted, with quotes doubled, so commas and line breaks in messages stay in one cell.
 */
class CsvProvider {
    fun <T : Any> exportCsv(path: String, rows: List<T>, type: Class<T>): Single<File> = Single.fromCallable {
        val fields = type.declaredFields.filter { !Modifier.isStatic(it.modifiers) }
        fields.forEach { it.isAccessible = true }
        val file = File(path)
        file.parentFile?.mkdirs()
        file.bufferedWriter().use { writer ->
            writer.write(fields.joinToString(",") { quote(it.name) })
            writer.newLine()
            rows.forEach { row ->
                writer.write(fields.joinToString(",") { quote(it.get(row)?.toString() ?: "") })
                writer.newLine()
            }
        }
        file
    }

    private fun quote(value: String): String = "\"" + value.replace("\"", "\"\"") + "\""
}
