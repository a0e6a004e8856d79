/*
 * Extension readers that turn NameResolver indices into ClassId and Name values.
 */
package unnamed

fun NameResolver.readClassId(index: Int): ClassId {
    val qualifiedName = getQualifiedClassName(index)
    // The local flag travels with the qualified name into ClassId.
    val isLocal = isLocalClassName(index)
    return ClassId.fromString(qualifiedName, isLocal)
}

fun NameResolver.readName(index: Int): Name {
    val strName = getString(index)
    return Name.guessByFirstCharacter(strName)
}
