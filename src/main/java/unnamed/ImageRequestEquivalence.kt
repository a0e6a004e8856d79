/*
 * Defines equality and hashing for ImageRequest values by comparing twenty accessor results in a
 * fixed order. Six of them (j, C, s, D, J, H) must be the same instance; the rest are compared
 * with equals. Any other pair falls back to ordinary ==, and other values use their own hashCode,
 * with null hashing to 0. The hash folds in the same twenty fields, so requests judged equal here
 * also hash alike.
 */
package unnamed

/**
 * Equality for image requests that compares them field by field.
 */
@Suppress("SpellCheckingInspection")
val equivalence: MarkerEquivalence = object : MarkerEquivalence {
    override fun equals(self: Any?, other: Any?): Boolean {
        if (self === other) {
            return true
        }
        // If only one side is an ImageRequest, the check falls back to self's own equals.
        return if (self is ImageRequest && other is ImageRequest) {
            self.l() == other.l()
                    && self.m() == other.m()
                    && self.G() == other.G()
                    && self.B() == other.B()
                    && self.r() == other.r()
                    && self.j() === other.j()
                    && self.k() == other.k()
                    && self.O() == other.O()
                    && self.x() == other.x()
                    && self.g() == other.g()
                    && self.h() == other.h()
                    && self.i() == other.i()
                    && self.I() == other.I()
                    && self.C() === other.C()
                    && self.s() === other.s()
                    && self.D() === other.D()
                    && self.K() == other.K()
                    && self.J() === other.J()
                    && self.H() === other.H()
                    && self.E() == other.E()
        } else self == other
    }

    override fun hashCode(self: Any?): Int {
        return if (self !is ImageRequest) {
            self?.hashCode() ?: 0
        } else {
            // Each step multiplies the running hash by 31 and adds the next field's hash. For
            // example, field hashes 1 and 2 give 1 × 31 + 2 = 33. The nullable fields G, B, r and
            // k add 0 when absent.
            var hashCode = self.l().hashCode()
            hashCode = hashCode * 31 + self.m().hashCode()
            hashCode = hashCode * 31 + (self.G()?.hashCode() ?: 0)
            hashCode = hashCode * 31 + (self.B()?.hashCode() ?: 0)
            hashCode = hashCode * 31 + (self.r()?.hashCode() ?: 0)
            hashCode = hashCode * 31 + self.j().hashCode()
            hashCode = hashCode * 31 + (self.k()?.hashCode() ?: 0)
            hashCode = hashCode * 31 + self.O().hashCode()
            hashCode = hashCode * 31 + self.x().hashCode()
            hashCode = hashCode * 31 + self.g().hashCode()
            hashCode = hashCode * 31 + self.h().hashCode()
            hashCode = hashCode * 31 + self.i().hashCode()
            hashCode = hashCode * 31 + self.I().hashCode()
            hashCode = hashCode * 31 + self.C().hashCode()
            hashCode = hashCode * 31 + self.s().hashCode()
            hashCode = hashCode * 31 + self.D().hashCode()
            hashCode = hashCode * 31 + self.K().hashCode()
            hashCode = hashCode * 31 + self.J().hashCode()
            hashCode = hashCode * 31 + self.H().hashCode()
            hashCode = hashCode * 31 + self.E().hashCode()
            hashCode
        }
    }
}
