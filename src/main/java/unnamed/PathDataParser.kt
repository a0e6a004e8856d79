/*
 * Turns path data text into sy8 nodes: parse finds each command letter, collects the numbers after
 * it into a float buffer and hands them to ty8.a. The buffer survives reuse while nodes are
 * cleared; toPath converts nodes through yy8.c.
 */
package unnamed

class PathDataParser {
    private val nodes = ArrayList<sy8>()
    private var points = FloatArray(64)

    fun parse(pathData: String): PathDataParser {
        nodes.clear()
        var end = pathData.length
        var start = 0
        // Any character at or below a space, control characters included, is trimmed from both
        // ends.
        while (start < end && pathData[start] <= ' ') start++
        while (end > start && pathData[end - 1] <= ' ') end--
        var operation = 0.toChar()
        var offset = 0
        var pointNumber = 0

        while (start < end) {
            // Find the next command letter; 'e' belongs to a number's exponent.
            while (true) {
                offset = start + 1
                operation = pathData[start]
                val lowerCase = operation.code or 0x20
                // The product is zero or negative only for a lowercased letter a to z; 'M' (77 |
                // 32 = 109, 'm') stops the scan, while '5' or 'e' does not.
                if ((lowerCase - 'a'.code) * (lowerCase - 'z'.code) <= 0 && lowerCase != 'e'.code) break
                if (offset >= end) {
                    operation = 0.toChar()
                    break
                }
                start = offset
            }

            if (operation != 0.toChar()) {
                // A close command reads no numbers.
                if ((operation.code or 0x20) != 'z'.code) {
                    pointNumber = 0

                    while (true) {
                        // Skip white space.
                        if (offset < end && pathData[offset] <= ' ') {
                            offset++
                            continue
                        }
                        val result = r04.a(pathData, offset, end)
                        offset = (result ushr 32).toInt()
                        // The result packs the next offset in its upper 32 bits and the float bits
                        // in its lower 32; NaN means no number was read and ends the list.
                        val point = Float.fromBits((result and 0xFFFFFFFF).toInt())
                        if (!point.isNaN()) pointNumber = append(pointNumber, point)
                        // Skip commas.
                        while (offset < end && pathData[offset] == ',') offset++
                        if (offset >= end || point.isNaN()) break
                    }
                }
                ty8.a(operation, nodes, points, pointNumber)
            }
            start = offset
        }

        return this
    }

    private fun append(length: Int, value: Float): Int {
        var length = length
        points[length++] = value
        // Doubles once full so the next write fits; the 64th value triggers a copy into 128 slots.
        if (length >= points.size) {
            val newPoints = FloatArray(length * 2)
            c00.g(points, newPoints, 0, 0, points.size)
            points = newPoints
        }
        return length
    }

    fun getNodes(): List<sy8> = nodes

    fun toPath(target: dy8): dy8 {
        return yy8.c(nodes, target)
    }
}
