/*
 * Maps MovementType to its ordinal and back, passing null through; an out-of-range index throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

public final class EnumConverter {

    public final MovementType toEnum(Integer numEnum) {
        if (numEnum != null) {
            return MovementType.values()[numEnum.intValue()];
        }
        return null;
    }

    public final Integer fromEnum(MovementType type) {
        return type != null ? type.ordinal() : null;
    }
}
