/*
 * Finds class data in a proto package by class id; classes are indexed once by their resolved id.
 */
package unnamed

class ProtoClassFinder(
    proto: ProtoPackage,
    private val nameResolver: NameResolver,
    private val metadataVersion: MetadataVersion,
    private val classSource: (id: ClassId) -> SourceElement
) : ClassDataFinder {
    /**
     * With duplicate ids, associateBy keeps the last proto.
     */
    private val classProtos = proto.class_List.associateBy { nameResolver.readClassId(it.fqName) }

    override fun findClassData(classId: ClassId): ClassData? {
        val classProto = classProtos[classId] ?: return null
        return ClassData(nameResolver, classProto, metadataVersion, classSource(classId))
    }

    fun getClassIds(): Collection<ClassId> = classProtos.keys
}
