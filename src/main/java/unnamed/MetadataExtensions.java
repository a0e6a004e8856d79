/*
 * Declares protobuf-lite extensions that attach annotation lists and a few extra values to the
 * metadata message types, and registers them all in one call. Each field pairs a containing
 * message type with an extension field number, a wire type and a value class.
 * registerAllExtensions must have added them to the ExtensionRegistryLite used for parsing, or the
 * parser will not read these numbers as these typed extensions. Numbers repeat across types, 150
 * on most, because an extension number only needs to be unique within one containing message.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

public final class MetadataExtensions {
    /**
     * A singular int32 field, number 151, on PackageProto with default 0. The two nulls are the
     * message default and the enum map, which a scalar field does not use.
     */
    public static final GeneratedMessageLite.GeneratedExtension<PackageProto, Integer> minVersion = GeneratedMessageLite.newSingularGeneratedExtension(PackageProto.getDefaultInstance(), Integer.valueOf(0), null, null, 151, WireFormat.FieldType.INT32, Integer.class);
    /**
     * A repeated, unpacked message field, number 150, holding AnnotationProto entries. The other
     * repeated declarations have the same shape, with a different containing type or number.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ClassProto, List<AnnotationProto>> classAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(ClassProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, Integer.valueOf(150), WireFormat.FieldType.MESSAGE, false, AnnotationProto.class);
    public static final GeneratedMessageLite.GeneratedExtension<ConstructorProto, List<AnnotationProto>> constructorAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(ConstructorProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, Integer.valueOf(150), WireFormat.FieldType.MESSAGE, false, AnnotationProto.class);
    public static final GeneratedMessageLite.GeneratedExtension<FunctionProto, List<AnnotationProto>> functionAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(FunctionProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, Integer.valueOf(150), WireFormat.FieldType.MESSAGE, false, AnnotationProto.class);
    public static final GeneratedMessageLite.GeneratedExtension<PropertyProto, List<AnnotationProto>> propertyAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(PropertyProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, Integer.valueOf(150), WireFormat.FieldType.MESSAGE, false, AnnotationProto.class);
    /**
     * PropertyProto carries four extensions with distinct numbers: 150 for the property, 152 for
     * the getter, 153 for the setter and 151 for compileTimeValue, so none collide within that
     * message.
     */
    public static final GeneratedMessageLite.GeneratedExtension<PropertyProto, List<AnnotationProto>> propertyGetterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(PropertyProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, Integer.valueOf(152), WireFormat.FieldType.MESSAGE, false, AnnotationProto.class);
    public static final GeneratedMessageLite.GeneratedExtension<PropertyProto, List<AnnotationProto>> propertySetterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(PropertyProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, Integer.valueOf(153), WireFormat.FieldType.MESSAGE, false, AnnotationProto.class);
    /**
     * A singular message extension whose default and message prototype are both the Value default
     * instance. Reading it when absent gives that empty Value rather than null.
     */
    public static final GeneratedMessageLite.GeneratedExtension<PropertyProto, AnnotationProto.Argument.Value> compileTimeValue = GeneratedMessageLite.newSingularGeneratedExtension(PropertyProto.getDefaultInstance(), AnnotationProto.Argument.Value.getDefaultInstance(), AnnotationProto.Argument.Value.getDefaultInstance(), null, 151, WireFormat.FieldType.MESSAGE, AnnotationProto.Argument.Value.class);
    public static final GeneratedMessageLite.GeneratedExtension<EnumEntryProto, List<AnnotationProto>> enumEntryAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(EnumEntryProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, Integer.valueOf(150), WireFormat.FieldType.MESSAGE, false, AnnotationProto.class);
    public static final GeneratedMessageLite.GeneratedExtension<ValueParameterProto, List<AnnotationProto>> parameterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(ValueParameterProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, Integer.valueOf(150), WireFormat.FieldType.MESSAGE, false, AnnotationProto.class);
    public static final GeneratedMessageLite.GeneratedExtension<TypeProto, List<AnnotationProto>> typeAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(TypeProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, Integer.valueOf(150), WireFormat.FieldType.MESSAGE, false, AnnotationProto.class);
    public static final GeneratedMessageLite.GeneratedExtension<TypeParameterProto, List<AnnotationProto>> typeParameterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(TypeParameterProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, Integer.valueOf(150), WireFormat.FieldType.MESSAGE, false, AnnotationProto.class);

    /**
     * Adds all twelve declared extensions. Order does not matter, but this must run before parsing
     * with this registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(minVersion);
        registry.add(classAnnotation);
        registry.add(constructorAnnotation);
        registry.add(functionAnnotation);
        registry.add(propertyAnnotation);
        registry.add(propertyGetterAnnotation);
        registry.add(propertySetterAnnotation);
        registry.add(compileTimeValue);
        registry.add(enumEntryAnnotation);
        registry.add(parameterAnnotation);
        registry.add(typeAnnotation);
        registry.add(typeParameterAnnotation);
    }
}
