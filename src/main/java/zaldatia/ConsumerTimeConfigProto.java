package zaldatia;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.EnumDescriptorProto;
import com.google.protobuf.DescriptorProtos.EnumValueDescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileOptions;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * The proto file of the socket's consumer messages: its descriptors and the reflective accessor
 * tables of each message class in this package. Built from the field lists the messages hold.
 */
final class ConsumerTimeConfigProto {
    private ConsumerTimeConfigProto() {
    }

    private static final Descriptors.FileDescriptor file;

    static final Descriptors.Descriptor consumerSpeedConfigDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable consumerSpeedConfigAccessorTable;
    static final Descriptors.Descriptor descriptor;
    static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;
    static final Descriptors.Descriptor androidConsumerConfigDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable androidConsumerConfigAccessorTable;
    static final Descriptors.Descriptor customPayloadDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable customPayloadAccessorTable;
    static final Descriptors.Descriptor debugAndroidConfigDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable debugAndroidConfigAccessorTable;

    static Descriptors.FileDescriptor getDescriptor() {
        return file;
    }

    private static FieldDescriptorProto field(String name, int number, FieldDescriptorProto.Type type, String typeName) {
        FieldDescriptorProto.Builder b = FieldDescriptorProto.newBuilder()
                .setName(name)
                .setJsonName(name)
                .setNumber(number)
                .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL)
                .setType(type);
        if (typeName != null) {
            b.setTypeName(typeName);
        }
        return b.build();
    }

    private static DescriptorProto message(String name, FieldDescriptorProto... fields) {
        DescriptorProto.Builder b = DescriptorProto.newBuilder().setName(name);
        for (FieldDescriptorProto f : fields) {
            b.addField(f);
        }
        return b.build();
    }

    private static EnumDescriptorProto enumType(String name, String[] values, int[] numbers) {
        EnumDescriptorProto.Builder b = EnumDescriptorProto.newBuilder().setName(name);
        for (int i = 0; i < values.length; i++) {
            b.addValue(EnumValueDescriptorProto.newBuilder().setName(values[i]).setNumber(numbers[i]));
        }
        return b.build();
    }

    static {
        String[] timeFields = {
                "route_cache_expiration", "rest_location_delay", "rest_location_interval", "rest_state_delay",
                "rest_state_interval", "connection_start_delay", "connection_step_delay",
                "connection_random_delay", "connection_max_delay",
        };
        DescriptorProto.Builder time = DescriptorProto.newBuilder().setName("ConsumerTimeConfig");
        for (int i = 0; i < timeFields.length; i++) {
            time.addField(field(timeFields[i], i + 1, FieldDescriptorProto.Type.TYPE_UINT64, null));
        }
        FileDescriptorProto proto = FileDescriptorProto.newBuilder()
                .setName("consumer_config.proto")
                .setSyntax("proto3")
                .setOptions(FileOptions.newBuilder().setJavaPackage("zaldatia").setJavaMultipleFiles(true))
                .addMessageType(message("ConsumerSpeedConfig",
                        field("hide_speed_delay", 1, FieldDescriptorProto.Type.TYPE_UINT64, null)))
                .addMessageType(time)
                .addMessageType(message("AndroidConsumerConfig",
                        field("speed_config", 1, FieldDescriptorProto.Type.TYPE_MESSAGE, ".ConsumerSpeedConfig"),
                        field("time_config", 2, FieldDescriptorProto.Type.TYPE_MESSAGE, ".ConsumerTimeConfig")))
                .addMessageType(message("CustomPayload",
                        field("payload", 1, FieldDescriptorProto.Type.TYPE_BYTES, null)))
                .addMessageType(message("DebugAndroidConfig",
                        field("isCoordDebugEnabled", 1, FieldDescriptorProto.Type.TYPE_BOOL, null)))
                // Activity reads the second enum type; the first commit holds no class of the first, so it
                // stands here with only its zero value.
                .addEnumType(enumType("FirstEnum", new String[]{"FIRST_ENUM_UNSET"}, new int[]{0}))
                .addEnumType(enumType("Activity", new String[]{
                        "IN_VEHICLE", "ON_BICYCLE", "ON_FOOT", "STILL", "UNKNOWN", "TILTING", "WALKING", "RUNNING",
                }, new int[]{0, 1, 2, 3, 4, 5, 7, 8}))
                .build();
        try {
            file = Descriptors.FileDescriptor.buildFrom(proto, new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
        consumerSpeedConfigDescriptor = file.getMessageTypes().get(0);
        consumerSpeedConfigAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                consumerSpeedConfigDescriptor, new String[]{"HideSpeedDelay"});
        descriptor = file.getMessageTypes().get(1);
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor, new String[]{
                "RouteCacheExpiration", "RestLocationDelay", "RestLocationInterval", "RestStateDelay",
                "RestStateInterval", "ConnectionStartDelay", "ConnectionStepDelay", "ConnectionRandomDelay",
                "ConnectionMaxDelay",
        });
        androidConsumerConfigDescriptor = file.getMessageTypes().get(2);
        androidConsumerConfigAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                androidConsumerConfigDescriptor, new String[]{"SpeedConfig", "TimeConfig"});
        customPayloadDescriptor = file.getMessageTypes().get(3);
        customPayloadAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                customPayloadDescriptor, new String[]{"Payload"});
        debugAndroidConfigDescriptor = file.getMessageTypes().get(4);
        debugAndroidConfigAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                debugAndroidConfigDescriptor, new String[]{"IsCoordDebugEnabled"});
    }
}
