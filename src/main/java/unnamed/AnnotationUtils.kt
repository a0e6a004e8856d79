/*
 * Finds the first annotation whose class matches a fully qualified name, wrapped or null, and
 * wraps whole arrays.
 */
package unnamed

internal fun Array<Annotation>.findAnnotation(fqName: FqName): AnnotationWrapper? =
    firstOrNull { it.annotationClass.java.classId().fqName == fqName }?.let { AnnotationWrapper(it) }

internal fun Array<Annotation>.toWrappers(): List<AnnotationWrapper> = map { AnnotationWrapper(it) }
