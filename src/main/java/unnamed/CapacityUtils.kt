package unnamed

@PublishedApi
internal object CapacityUtils {

	/**
	 * Возвращает число, в котором установлены все биты начиная со старшего единичного бита n и ниже.
	 *
	 * Например, если этот метод получил параметр 00011000 (0x18),
	 * то он вернет 00011111 (0x1F).
	 *
	 * Если передан 0 или отрицательное число, то он вернет 0.
	 */
	fun smearRightBits(n: Int): Int {

		if (n <= 0) {

			return 0

		}

		// All ones shifted right by the leading-zero count; for example, 0x18 has 27 leading
		// zeros, giving 0x1F.
		return -0x1 ushr n.countLeadingZeroBits()

	}

	/**
	 * Вычисление размера таблицы (размер + (размер - 1) / 7).
	 * */
	fun growthTarget(capacity: Int): Int {

		return when (capacity) {

			// The formula gives 7 for 7, so 8 is used to stay above capacity.
			7 -> 8

			else -> capacity + (capacity - 1) / 7

		}

	}

	/**
	 * Вычисление размера таблицы (размер * 7 / 8). */
	fun resizeThreshold(capacity: Int): Int {

		return when (capacity) {

			// The formula gives 7 for 7; 6 keeps one slot free.
			7 -> 6

			else -> capacity - capacity / 8

		}

	}

	fun growCapacity(capacity: Int): Int {

		return when (capacity) {

			0 -> 6

			else -> 2 * capacity + 1

		}

	}

	@JvmField
	val bitMask = longArrayOf(-9187201950435737345L, -1L)

	@Suppress("UNCHECKED_CAST")
	private val EMPTY_MAP = SwissHashMap<Any?, Any?>(0) as SwissHashMap<Any, Any>

	fun <K, V> createMap(): SwissHashMap<K, V> {

		return SwissHashMap()

	}

}
