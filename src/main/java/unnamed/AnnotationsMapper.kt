/*
 * Turns an annotation set into attributes: empty sets give empty attributes, others one
 * annotations attribute, ignoring container context and applicability.
 */
package unnamed

object AnnotationsMapper : AttributesFactory {
    override fun createAnnotations(
        annotations: Annotations,
        containerContext: ContainerContext?,
        containerApplicabilityType: ApplicabilityType?
    ): Attributes =
        if (annotations.isEmpty())
            Attributes.empty()
        else
            Attributes.create(listOf(AnnotationsAttribute(annotations)))
}
