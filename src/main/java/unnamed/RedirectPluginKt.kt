/*
 * Holds the key named for Ktor's redirect plugin, with a helper that checks a code against five
 * fixed reference codes.
 */
package unnamed

private val redirectIds: Set<id5> = setOf(id5.b.b(), id5.b.c())

internal val redirectKey: fy6 = yd6.a("io.ktor.client.plugins.HttpRedirect")

private fun ie5.matchesRedirectStatus(): Boolean {
    val code = w0()
    // True only when this code equals one of the five listed codes.
    return code == ie5.c.r().w0() ||
            code == ie5.c.j().w0() ||
            code == ie5.c.R().w0() ||
            code == ie5.c.E().w0() ||
            code == ie5.c.N().w0()
}
