/*
 * Lists the entries of a directory whose names match a glob, all entries by default.
 */
package unnamed

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

open class PathListing  : EmptyBaseImpl() {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun Path.listMatching(glob:String = "*"):List<Path>{
            // use closes the stream even when reading fails.
            return Files.newDirectoryStream(this,glob).use { it.toList() }
        }
    }

}
