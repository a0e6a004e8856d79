/*
 * Builds class ids from the FlagTypeTag names and checks a binary class's annotations for the
 * FlagType marker.
 */
package unnamed

object SpecialClassFilter {

    val specialClassIds: Set<ClassId> = listOf(
        FlagTypeTag.first,
        FlagTypeTag.second,
        FlagTypeTag.third,
        FlagTypeTag.fourth,
        FlagTypeTag.fifth,
        FlagTypeTag.sixth
    ).map { ClassId.topLevel(it) }.toSet()

    val specialTopLevelClassId: ClassId = ClassId.topLevel(FlagTypeTag.top)

    fun hasSpecialAnnotation(klass: KotlinJvmBinaryClass): Boolean {
        var result = false
        // Visits each annotation and sets the result when any class id equals FlagType.classId. It
        // returns null for every annotation, so no argument visitor is supplied and only class ids
        // are compared.
        klass.visitAnnotations(object : KotlinJvmBinaryClass.AnnotationVisitor {
            override fun visitEnd() {}

            override fun visitAnnotation(classId: ClassId, source: SourceElement): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
                if (classId == FlagType.classId) {
                    result = true
                }
                return null
            }
        }, null)
        return result
    }
}
