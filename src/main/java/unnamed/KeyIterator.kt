package unnamed

class KeyIterator<out K, out V> : c0d<K, V, K>() {
    override fun next(): K {
        cm1.a(g())
        // Advances by two so each call skips over the paired value.
        n(d() + 2)
        // keys sit at even buffer positions, each followed by its value
        return c()[d() - 2] as K
    }
}
