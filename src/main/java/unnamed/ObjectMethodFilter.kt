/*
 * Detects equals, hashCode and toString declared on interfaces by name and signature. toString and
 * hashCode must take no parameters, while equals needs java.lang.Object as its first parameter.
 */
package unnamed

private fun hasObjectParameter(s: SimpleFunction): Boolean {
    // Returns false when there are no parameters or the first type is not a ClassType.
    val type = s.valueParameters.firstOrNull()?.type as? ClassType ?: return false
    val classifier = type.classifier
    return (classifier as? ClassDescriptor)?.fqName?.asString() == "java.lang.Object"
}

private fun isEqualsHashCodeOrToString(s: SimpleFunction): Boolean = when (s.name.asString()) {
    "toString", "hashCode" -> s.valueParameters.isEmpty()

    "equals" -> hasObjectParameter(s)

    else -> false
}

val CallableMember.isBuiltinObjectMethod: Boolean
    get() = containingClass.isInterface && this is SimpleFunction && isEqualsHashCodeOrToString(this)
