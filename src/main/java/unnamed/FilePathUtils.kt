package unnamed

import java.io.File

/**
 * Returns the length of the root prefix of `path`, or 0 if it has none.
 * A root prefix is:
 *
 * <ul>
 * <li>A leading separator, like {@code /}.
 * <li>A drive prefix ending in a colon, like {@code C:\} or {@code C:}.
 * <li>The UNC server and share, like {@code \\server\share}.
 */
private fun getRootLength(path: String): Int {
    var slash = path.indexOf(File.separatorChar, 0)
    if (slash == 0) {
        // A double leading separator is the UNC form. With / as separator, //server/share/x gives
        // 15, or the whole path if nothing follows the share.
        if (path.length > 1 && path[1] == File.separatorChar) {
            var nextSlash = path.indexOf(File.separatorChar, 2)
            if (nextSlash >= 0) {
                nextSlash = path.indexOf(File.separatorChar, nextSlash + 1)
                return if (nextSlash >= 0) nextSlash + 1 else path.length
            }
        }
        // A single leading separator, or a double one with no separator after the server, gives 1.
        return 1
    }
    // With / as separator, C:/x gives 3. A colon with no separator at all, e.g. C:, makes the
    // whole path the root.
    return if (slash > 0 && path[slash - 1] == ':') {
        slash + 1
    } else if (slash == -1 && path.contains(':')) {
        path.length
    } else {
        0
    }
}

/**
 * Simple method to determine if this File contains rooted path information
 * @return Boolean true if contains root, false otherwise
 */
fun File.isRooted() = getRootLength(path) > 0
