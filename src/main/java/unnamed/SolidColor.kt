/*
 * Wraps one dk1 value. Its a method calls p.c(1.0f), passes the value to p.l, then calls p.r(null)
 * if p.s() is non-null. Equality and hashing use only value.
 */
package unnamed

class SolidColor(val value: dk1) : bn0() {
    override fun a(size: Long, p: ls8, alpha: Float) {
        p.c(1.0f)
        // With alpha 0.5 and u() returning 0.8, value.r receives 0.4, while an alpha of exactly
        // 1.0f passes value through unchanged.
        p.l(if (alpha != 1.0f) value.r(value.u() * alpha) else value)
        if (p.s() != null) {
            p.r(null)
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SolidColor) return false
        if (value != other.value) return false
        return true
    }
    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String {
        return "SolidColor(value=$value)"
    }
}
