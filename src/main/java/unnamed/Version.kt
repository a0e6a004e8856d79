/*
 * Version numbers as an int list on lh0, with fixed instances and a stream reader.
 */
package unnamed

import java.io.DataInputStream
import java.io.InputStream

class Version(vararg numbers: Int) : lh0(*numbers) {
    /**
     * Проверка совместимости с версией [VERSION_1_0_7]
     */
    override fun h(): Boolean = f(VERSION_1_0_7)

    companion object {
        @JvmField
        val VERSION_1_0_7 = Version(1, 0, 7)

        @JvmField
        val EMPTY = Version()

        // Reads big-endian ints: a count of 3 followed by 1, 0, 7 gives Version(1, 0, 7), and a
        // count of 0 or less gives an empty Version.
        fun read(stream: InputStream): Version {
            val input = DataInputStream(stream)
            val size = input.readInt()
            val array = IntRange(1, size).map { input.readInt() }.toIntArray()
            return Version(*array)
        }
    }
}
