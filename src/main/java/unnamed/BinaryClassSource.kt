/*
 * Wraps a binary class as a source element that reports no source file and names itself after the
 * wrapped class.
 */
package unnamed

/**
 * Source element backed by a binary class.
 */
class BinaryClassSource(
    val binaryClass: BinaryClass,
    private val metadataProvider: Provider<Metadata>?,
    private val isPreRelease: Boolean,
    private val abiStability: AbiStability
) : BinarySource {

    override fun getSource(): SourceFile {
        return SourceFile.NO_SOURCE_FILE
    }

    override val presentableName: String get() = "Class '${binaryClass.m().b().b()}'"

    override fun toString(): String = BinaryClassSource::class.java.simpleName + ": " + binaryClass
}
