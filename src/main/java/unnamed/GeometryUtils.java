package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

public class GeometryUtils {
  /**
   * This point is shared across calls, so applyShapeToPath must not run on several threads at
   * once.
   */
  private static final PointF tmpPoint = new PointF();

  public static PointF add(PointF a, PointF b) {
    return new PointF(a.x + b.x, a.y + b.y);
  }

  public static float clamp(float a, float min, float max) {
    return Math.max(min, Math.min(max, a));
  }

  public static int clamp(int a, int min, int max) {
    return Math.max(min, Math.min(max, a));
  }

  public static boolean isInRange(float a, float min, float max) {
    return a >= min && a <= max;
  }

  /**
   * Java's integer division truncates towards 0 but we want always to round down
   */
  private static int floorDiv(int x, int y) {
    // Example: floorDiv(-7, 2). -7 / 2 is -3, the signs differ and -3 * 2 != -7, so the result is
    // -4.
    int r = x / y;
    // if the signs are different and modulo not zero, round down
    if ((x ^ y) < 0 && (r * y != x)) {
      r--;
    }
    return r;
  }

  /**
   * Both arguments are truncated toward zero first, so floorMod(-7.5f, 2f) becomes floorMod(-7, 2)
   * = 1. A y in (-1, 1) becomes 0 and division throws ArithmeticException.
   */
  static int floorMod(float bigX, float y) {
    int a = (int) bigX;
    return floorMod(a, (int) y);
  }

  /**
   * Modulo whose result takes the sign of the divisor
   */
  private static int floorMod(int x, int y) {
    return x - y * floorDiv(x, y);
  }

  public static void applyShapeToPath(ShapeData shape, Path path) {
    path.reset();
    PointF pt = shape.getInitialPoint();
    path.moveTo(pt.x, pt.y);
    tmpPoint.set(pt.x, pt.y);
    for (int i = 0; i < shape.getCurves().size(); i++) {
      CubicCurveData curveData = (CubicCurveData) shape.getCurves().get(i);
      PointF cp1 = curveData.getControlPoint1();
      PointF cp2 = curveData.getControlPoint2();
      pt = curveData.getVertex();
      // A curve whose first control point is the previous vertex and whose second is its own
      // vertex is straight, so it is drawn as a line. tmpPoint holds the previous vertex.
      if (cp1.equals(tmpPoint) && cp2.equals(pt)) {
        // Optimize lines.
        path.lineTo(pt.x, pt.y);
      } else {
        path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, pt.x, pt.y);
      }
      tmpPoint.set(pt.x, pt.y);
    }
    if (shape.isClosed()) {
      path.close();
    }
  }

  /**
   * Linearly interpolates between a and b for a value x between {@code 0} and {@code 1}.
   *
   * @param x A value between or equal to {@code 0} and {@code 1}.
   */
  public static float lerp(float a, float b, float x) {
    return a + x * (b - a);
  }

  /**
   * Linearly interpolates between a and b for a value x between {@code 0} and {@code 1}.
   *
   * @param x A value between or equal to {@code 0} and {@code 1}.
   */
  public static int lerp(int a, int b, float x) {
    // The cast truncates toward zero: lerp(0, 3, 0.5f) gives 1, and lerp(0, -3, 0.5f) gives -1.
    return (int) (a + x * (b - a));
  }

  /**
   * Adds a result only when the group's name matches at this depth. The added path is the partial
   * path extended with that name and resolved to the group.
   */
  public static void addKeyPathMatch(
      ConfigNode resolvedElement,
          int depth,
          List<ConfigNode> accumulator,
          ConfigNode currentPartialKeyPath,
          NamedContent currentContentGroup) {
    if (resolvedElement.matches(currentContentGroup.getName(), depth)) {
      accumulator.add(
          currentPartialKeyPath.addKey(currentContentGroup.getName()).resolve(currentContentGroup));
    }
  }
}
