/*
 * Field kinds paired with default values; ENUM and MESSAGE default to null.
 */
package unnamed;

public enum FieldType {
    INT(0),
    LONG(0L),
    FLOAT(0F),
    DOUBLE(0D),
    BOOLEAN(false),
    STRING(""),
    BYTE_STRING(com.google.android.gms.internal.play_billing.n.b),
    ENUM(null),
    MESSAGE(null);

    private final Object defaultValue;

    private FieldType(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
