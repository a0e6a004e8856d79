package unnamed

enum class PixelSize(val value: Float) {
    PX16(q63.q(16)),
    PX32(q63.q(32))
}
