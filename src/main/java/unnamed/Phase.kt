/*
 * Named marker whose toString quotes its name, for example Phase('init').
 */
package unnamed

class Phase(val name: String) {
    override fun toString() = "Phase('$name')"
}
