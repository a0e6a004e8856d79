/*
 * Holds a file and a name as a data class compared by value.
 */
package unnamed

import java.io.File

data class LogExtension(
    val file: File,
    val name: String,
)
