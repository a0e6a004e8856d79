/*
 * A FlagValue that keeps String values and turns every other input, including null, into null; the
 * constructor ignores z and always passes true.
 */
package unnamed;

final class StringValueConverter extends FlagValue {
    StringValueConverter(FlagBuilder builder, String str, String str2, boolean z) {
        super(builder, str, str2, true, null);
    }

    @Override
    final Object convert(Object obj) {
        if (obj instanceof String) {
            return (String)obj;
        }
        return null;
    }
}
