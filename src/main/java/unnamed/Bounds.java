/*
 * Mutable int edges and a scale; getWidth is right minus left, getHeight bottom minus top.
 */
package unnamed;

public class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public float scale;

    public int getHeight() {
        return bottom - top;
    }

    public int getWidth() {
        return right - left;
    }
}
