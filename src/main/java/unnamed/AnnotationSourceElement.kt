/*
 * Wraps an annotation as a source element with no containing source file.
 */
package unnamed

public class AnnotationSourceElement(public val annotation: Annotation) : SourceElement {
    public override fun getContainingFile(): SourceFile = SourceFile.NO_SOURCE_FILE
}
