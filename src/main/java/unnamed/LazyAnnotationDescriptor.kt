package unnamed

class LazyAnnotationDescriptor(annotation: Annotation2, c: LazyContext) : AnnotationDescriptorBase(c, annotation, StandardNames.Names.metaAnnotation) {
    /**
     * Maps the value argument name to the constant read from the annotation's argument, or stays empty when none can be read.
     */
    private val allValueArguments by c.storageManager.createLazyValue {
        val argumentValue = AnnotationArgumentMapper.mapArgument(valueArgument)
        // At most one entry, keyed by the value argument name, and only when the mapper returns a
        // non-null constant.
        if (argumentValue != null) mapOf(JavaAnnotationMapper.valueArgumentName() to argumentValue) else mapOf()
    }

    override fun getAllValueArguments2(): Map<Name, ConstantValue2<*>> = allValueArguments
}
