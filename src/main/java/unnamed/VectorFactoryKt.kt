package unnamed

/**
 * [AnimationVector1D] 객체를 생성하며, [v1]로 초기화
 * @see vectorOf2
 * @see vectorOf3
 * @see vectorOf4
 */
fun vectorOf1(v1: Float) = AnimationVector1D(v1)

/**
 * [AnimationVector2D] 객체를 생성하며, 각각 [v1]과 [v2]로 초기화
 * @see vectorOf1
 * @see vectorOf3
 * @see vectorOf4
 */
fun vectorOf2(v1: Float, v2: Float) = AnimationVector2D(v1, v2)

/**
 * [AnimationVector3D] 객체를 생성하며, 각각 [v1], [v2], [v3]로 초기화
 * @see vectorOf1
 * @see vectorOf2
 * @see vectorOf4
 */
fun vectorOf3(v1: Float, v2: Float, v3: Float) = AnimationVector3D(v1, v2, v3)

/**
 * [AnimationVector4D] 객체를 생성하며, 각각 [v1], [v2], [v3], [v4]로 초기화
 * @see vectorOf1
 * @see vectorOf2
 * @see vectorOf3
 */
fun vectorOf4(v1: Float, v2: Float, v3: Float, v4: Float) = AnimationVector4D(v1, v2, v3, v4)

/**
 * 같은 타입의 새 벡터를 만들어 이 벡터의 값을 복사한 뒤 반환합니다.
 */
fun <T : AnimationVector> T.copyVector(): T {
    // The new vector is filled index by index up to its own size, and T keeps the same size.
    val copy = newInstance()
    for (index in 0 until copy.size) {
        copy[index] = this[index]
    }
    return copy
}

/**
 * [source]의 값을 이 벡터로 복사합니다.
 */
fun <T : AnimationVector> T.copyInto(source: T) {
    // Loops over this vector's size. source has the same type T, so its indices line up.
    for (index in 0 until size) {
        this[index] = source[index]
    }
}

/**
 * 같은 타입의 새 벡터를 생성합니다.
 */
fun <T : AnimationVector> T.newInstance(): T {
    // The cast is unchecked under erasure. A result of the wrong type is not caught here but where
    // the caller uses it as T.
    @Suppress("UNCHECKED_CAST")
    return newVector() as T
}
