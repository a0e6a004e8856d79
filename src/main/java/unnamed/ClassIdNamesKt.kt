/*
 * Builds a JVM binary class name from a ClassId, joining nested names with $ and adding the
 * package unless it is root.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.ClassId

public fun ClassId.toJavaClassName(): String = buildJavaClassName()

private fun ClassId.buildJavaClassName(): String =
    relativeClassName.asString().replace('.', '$').let {
        if (packageFqName.isRoot) it else "$packageFqName.$it"
    }
