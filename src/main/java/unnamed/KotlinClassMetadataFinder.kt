/*
 * Extension wrappers that forward to c or b on bd6 and return null whenever that lookup yields
 * null.
 */
package unnamed

fun bd6.findMetadataByClassId(
    classId: of1,
    jvmMetadataVersion: t76
): gd6? {
    val result = c(classId, jvmMetadataVersion)
    return result?.a()
}

fun bd6.findMetadataByJavaClass(
    javaClass: t06,
    jvmMetadataVersion: t76
): gd6? {
    val result = b(javaClass, jvmMetadataVersion)
    return result?.a()
}
