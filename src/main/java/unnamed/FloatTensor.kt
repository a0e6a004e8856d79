/*
 * Keeps a flat float buffer whose length is the product of the shape's dimensions. reshape
 * replaces the shape and reallocates the buffer, keeping as many leading values as fit.
 */
package unnamed

class FloatTensor(shape: IntArray) {
    private var shape: IntArray
    var data: FloatArray
        private set
    private var size = 0

    init {
        this.shape = shape
        size = computeProduct(shape)
        data = FloatArray(size)
    }

    fun getDimension(index: Int): Int {
        return shape[index]
    }

    val rank: Int
        get() = shape.size

    fun reshape(shape: IntArray) {
        this.shape = shape
        val newSize = computeProduct(shape)
        val newData = FloatArray(newSize)
        // Copy previous data
        System.arraycopy(this.data, 0, newData, 0, Math.min(size, newSize))
        this.data = newData
        size = newSize
    }

    companion object {
        /**
         * Multiplies all dimensions, so [2,3,4] gives 24. An empty shape throws.
         */
        private fun computeProduct(shape: IntArray): Int {
            if (shape.isEmpty()) {
                throw UnsupportedOperationException("Empty array can't be reduced.")
            }
            var product = shape[0]
            for (i in 1 until shape.size) {
                product *= shape[i]
            }
            return product
        }
    }
}
