/*
 * Reads one JSON object into an AnimatableFloatContent, taking a name, a float value parsed by
 * ValueParser and a hidden flag. A hidden shape returns null, so callers must handle null.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.EOFException;

class ShapeParser {
  private static final JsonReader.Options shapeKeys = JsonReader.Options.of("nm", "r", "hd");

  static AnimatableFloatContent parseShape(JsonReader reader, Layer l) throws EOFException {
    String name = null;
    AnimatableFloatValue points = null;
    boolean hidden = false;

    while (reader.i()) {
      // The case numbers pair with shapeKeys by position (0 is nm, 1 is r, 2 is hd), so reordering
      // either one breaks the mapping.
      switch (reader.s(shapeKeys)) {
        case 0:
          name = reader.n();
          break;
        case 1:
          points = ValueParser.parseFloat(reader, l, true);
          break;
        case 2:
          hidden = reader.j();
          break;
        default:
          reader.u();
      }
    }

    return hidden ? null : new AnimatableFloatContent(name, points);
  }

}
