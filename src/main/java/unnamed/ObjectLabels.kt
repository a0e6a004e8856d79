/*
 * Labels an object with its given name or class name, then "@" and its identity hash in hex,
 * padded to seven digits.
 */
package unnamed

fun describeWithHash(
    obj: Any,
    name: String?
): String {
    val objClass = obj.javaClass
    val className = when {
        name != null -> name
        objClass.isAnonymousClass -> objClass.name
        else -> objClass.simpleName
    }
    val hash = System.identityHashCode(obj)
    return "$className@${"%07x".format(hash)}"
}
