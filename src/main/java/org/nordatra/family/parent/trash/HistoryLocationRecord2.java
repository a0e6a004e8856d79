/*
 * Holds one point of a location history with its speed and a movement type, both fixed at
 * construction. Callers set the start and end times afterwards, and timeStart begins at zero.
 */
package org.nordatra.family.parent.trash;

public class HistoryLocationRecord2 extends LocationData {

    private static final long serialVersionUID = -5248218830245720109L;
    public final double speed;

    public long timeStart = 0;
    public long timeEnd;
    private MovementType movementType;

    public HistoryLocationRecord2(double latitude, double longitude, float accuracy, double speed, MovementType movementType) {
        super(latitude, longitude, accuracy);
        this.movementType = movementType;
        this.speed = speed;
    }

    public MovementType getMovementType() {
        return movementType;
    }
}
