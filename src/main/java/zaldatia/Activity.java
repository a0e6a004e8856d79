package zaldatia;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;

public enum Activity
        implements Internal.EnumLite {
    /**
     * <code>IN_VEHICLE = 0;</code>
     */
    IN_VEHICLE(0),
    /**
     * <code>ON_BICYCLE = 1;</code>
     */
    ON_BICYCLE(1),
    /**
     * <code>ON_FOOT = 2;</code>
     */
    ON_FOOT(2),
    /**
     * <code>STILL = 3;</code>
     */
    STILL(3),
    /**
     * <code>UNKNOWN = 4;</code>
     */
    UNKNOWN(4),
    /**
     * <code>TILTING = 5;</code>
     */
    TILTING(5),
    /**
     * <code>WALKING = 7;</code>
     */
    WALKING(7),
    /**
     * <code>RUNNING = 8;</code>
     */
    RUNNING(8),
    /**
     * Stands for numbers this enum does not list, and has no wire number of its own. It must stay
     * last so descriptor indexes 0 to 7 never reach it.
     */
    UNRECOGNIZED(-1);

    /**
     * <code>IN_VEHICLE = 0;</code>
     */
    public static final int IN_VEHICLE_VALUE = 0;
    /**
     * <code>ON_BICYCLE = 1;</code>
     */
    public static final int ON_BICYCLE_VALUE = 1;
    /**
     * <code>ON_FOOT = 2;</code>
     */
    public static final int ON_FOOT_VALUE = 2;
    /**
     * <code>RUNNING = 8;</code>
     */
    public static final int RUNNING_VALUE = 8;
    /**
     * <code>STILL = 3;</code>
     */
    public static final int STILL_VALUE = 3;
    /**
     * <code>TILTING = 5;</code>
     */
    public static final int TILTING_VALUE = 5;
    /**
     * <code>UNKNOWN = 4;</code>
     */
    public static final int UNKNOWN_VALUE = 4;
    /**
     * <code>WALKING = 7;</code>
     */
    public static final int WALKING_VALUE = 7;
    /**
     * values() copies the array on every call, so it is cached once here.
     */
    private static final Activity[] VALUES = values();
    private static final Internal.EnumLiteMap<Activity> internalValueMap =
            new Internal.EnumLiteMap<Activity>() {
                @Override
                public Activity findValueByNumber(int number) {
                    return Activity.forNumber(number);
                }
            };
    private final int value;

    Activity(int value) {
        this.value = value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static Activity valueOf(int value) {
        return forNumber(value);
    }

    public static Activity valueOf(Descriptors.EnumValueDescriptor desc) {
        // Rejects descriptors from other enum types before their index is used against VALUES.
        if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
        }
        if (desc.getIndex() == -1) {
            return UNRECOGNIZED;
        }
        // The descriptor index follows declaration order, not the wire number.
        return VALUES[desc.getIndex()];
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static Activity forNumber(int value) {
        switch (value) {
            case 0:
                return IN_VEHICLE;
            case 1:
                return ON_BICYCLE;
            case 2:
                return ON_FOOT;
            case 3:
                return STILL;
            case 4:
                return UNKNOWN;
            case 5:
                return TILTING;
            case 7:
                return WALKING;
            case 8:
                return RUNNING;
            default:
                // Unknown numbers such as 6 return null, not UNRECOGNIZED, so callers must handle
                // null.
                return null;
        }
    }

    public static Internal.EnumLiteMap<Activity> internalGetValueMap() {
        return internalValueMap;
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
        // Relies on this enum being the second enum type in ConsumerTimeConfigProto. Reordering
        // the enums there would break this lookup.
        return ConsumerTimeConfigProto.getDescriptor().getEnumTypes().get(1);
    }

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new java.lang.IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        if (this == UNRECOGNIZED) {
            throw new java.lang.IllegalStateException(
                    "Can't get the descriptor of an unrecognized enum value.");
        }
        // Indexed by ordinal because number 6 is skipped. For example, WALKING has ordinal 6 but
        // number 7.
        return getDescriptor().getValues().get(ordinal());
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }
}
