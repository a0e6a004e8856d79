/*
 * Wraps kotlin.io's readText and writeText with a UTF-8 default. Their import aliases keep these
 * same-named wrappers from calling themselves. Three more helpers forward to hasNoContent,
 * baseName and siblingWith.
 */
package unnamed

import java.io.File
import java.nio.charset.Charset
import kotlin.io.readText as readFileText
import kotlin.io.writeText as writeFileText

fun File.readText(charset: Charset = Charsets.UTF_8): String = readFileText(charset)

fun File.writeText(text: String, charset: Charset = Charsets.UTF_8) = writeFileText(text, charset)

fun File.isFileEmpty(): Boolean = hasNoContent()

fun File.getNameWithoutExtension(): String = baseName()

fun File.resolveSibling(extension: String): File = siblingWith(extension)
