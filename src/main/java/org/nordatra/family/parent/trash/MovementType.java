/*
 * Maps activity names given as strings to a smaller set of movement kinds. WALKING and ON_FOOT
 * both become WALK, and any other name becomes UNKNOWN.
 */
package org.nordatra.family.parent.trash;

public enum MovementType {
    UNKNOWN, STAY, WALK, RUN, VEHICLE, BICYCLE;

    public static MovementType create(String type) {
        // A switch on a null String throws NullPointerException instead of returning UNKNOWN.
        switch (type) {
            case "IN_VEHICLE":
                return VEHICLE;
            case "WALKING":
            case "ON_FOOT":
                return WALK;
            case "STILL":
                return STAY;
            case "RUNNING":
                return RUN;
            case "ON_BICYCLE":
                return BICYCLE;
            default:
                return UNKNOWN;
        }
    }
}
