/*
 * A set of character matchers that itself acts as one matcher, matching a character when any
 * member does.
 */
package unnamed;

import java.util.HashSet;

public class CharMatcherSet extends HashSet<CharMatchers.CharMatcher> implements CharMatchers.CharMatcher {

    public CharMatcherSet(int initialCapacity) {
        super(initialCapacity);
    }

    public CharMatcherSet() {
    }

    /**
     * Null input yields an empty set, whose matches always returns false; duplicates collapse
     * under HashSet equality.
     */
    public static CharMatcherSet of(CharMatchers.CharMatcher... matchers) {
        if (matchers == null) {
            return new CharMatcherSet();
        }
        CharMatcherSet set = new CharMatcherSet(matchers.length);
        for (CharMatchers.CharMatcher matcher : matchers) {
            // Nested sets are flattened into this one
            if (matcher instanceof CharMatcherSet) {
                set.addAll((CharMatcherSet) matcher);
            } else {
                set.add(matcher);
            }
        }
        return set;
    }

    @Override
    public boolean matches(char c) {
        // HashSet order is unspecified, so members are tried in no fixed order, and the loop stops
        // at the first match.
        for (CharMatchers.CharMatcher matcher : this) {
            if (matcher.matches(c)) {
                return true;
            }
        }
        return false;
    }
}
