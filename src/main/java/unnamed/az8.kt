/*
 * Exposes dz8.b as a static method for Java callers, passes every argument through unchanged, and
 * declares IOException.
 */
package unnamed

import java.io.IOException
import java.nio.file.Path

class az8 : dz8() {

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun b(path: Path?, glob: String?, mask: Int, marker: Any?): List<*> {
            return dz8.b(path, glob, mask, marker)
        }
    }

}
