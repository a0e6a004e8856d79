/*
 * Animates an integer between keyframes. getIntValue and the boxed getValue override both go
 * through computeValue, which lets a registered value callback supply the result and otherwise
 * interpolates between the keyframe's start and end values.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseKeyframeAnimation<Integer> {

  public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
    super(keyframes);
  }

  public int getIntValue() {
    return computeValue(getCurrentKeyframe(), getInterpolatedCurrentKeyframeProgress());
  }

  public int computeValue(Keyframe<Integer> keyframe, float keyframeProgress) {
    // Both ends are required even when a callback would supply the value.
    if (keyframe.startValue == null || keyframe.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }

    if (valueCallback != null) {
      // The callback is consulted only when the keyframe has an endFrame, held here in
      // startProgress; a null result from the callback falls back to interpolation.
      Float startProgress = keyframe.endFrame;
      if (startProgress != null) {
        Integer value =
            valueCallback.getValueInternal(
                keyframe.startFrame,
                startProgress,
                keyframe.startValue,
                keyframe.endValue,
                keyframeProgress,
                getLinearCurrentKeyframeProgress(),
                getProgress());
        if (value != null) {
          return value;
        }
      }
    }

    // Progress is clamped to the 0..1 range before interpolating.
    return IntEvaluator.evaluate(GeometryUtils.clamp(keyframeProgress, 0f, 1f), keyframe.startValue, keyframe.endValue);
  }

  @Override
  Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
    return computeValue(keyframe, keyframeProgress);
  }
}
