/*
 * Builds a MergePaths model from one JSON object, filling the name, merge mode and hidden flag
 * from the keys it recognizes.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.EOFException;

class MergePathsParser {

  private static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "mm", "hd");

  static MergePaths parse(JsonReader reader) throws EOFException {
    String name = null;
    boolean hidden = false;
    MergePaths.MergeMode mode = null;

    // NAMES matches keys by position: 0 is nm, 1 is mm and 2 is hd, and any other key takes the
    // default branch. Absent keys leave name and mode null and hidden false.
    while (reader.i()) {
      switch (reader.s(NAMES)) {
        case 0:
          name = reader.n();
          break;
        case 1:
          mode = MergePaths.MergeMode.forId(reader.l());
          break;
        case 2:
          hidden = reader.j();
          break;
        default:
          reader.t();
          reader.u();
      }
    }

    return new MergePaths(name, mode, hidden);
  }
}
