/*
 * Supplies keyframes, the current keyframe animation, and whether none exist.
 */
package unnamed;

import java.util.List;

public interface KeyframeSource<K, A> {
    KeyframeAnimation<K, A> getCurrentKeyframe();

    List<Keyframe<K>> getKeyframes();

    boolean isEmpty();
}
