/*
 * Supplies a ByteBlobParcel tile for the given x, y and zoom.
 */
package unnamed;

public interface TileFactory {
    ByteBlobParcel createTile(int x, int y, int zoom);
}
