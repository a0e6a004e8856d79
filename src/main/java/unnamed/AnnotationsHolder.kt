/*
 * Declares a contract for types that expose a list of annotations.
 */
package unnamed

import java.lang.annotation.Annotation

interface AnnotationsHolder {

    val annotations: List<Annotation>
}
