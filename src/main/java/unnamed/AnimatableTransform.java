/*
 * Holds a layer's animatable transform properties, any of which may be null. The fields are fixed
 * at construction; createAnimation hands the whole model to a new TransformKeyframeAnimation,
 * which reads it through the getters. The only mutable state is a dirty flag that this class
 * stores and returns without acting on it.
 */
package unnamed;

import android.graphics.PointF;

public class AnimatableTransform implements ContentModel {

  private final AnimatablePointValue anchorPoint;
  private final KeyframeSource<PointF, PointF> position;
  private final AnimatableScaleValue scale;
  private final AnimatableFloatValue rotation;
  private final AnimatableIntegerValue opacity;
  private final AnimatableFloatValue skew;
  private final AnimatableFloatValue skewAngle;
  private final AnimatableFloatValue startOpacity;
  private final AnimatableFloatValue endOpacity;
  private boolean dirty = false;

  /**
   * Builds a transform with every property null.
   */
  public AnimatableTransform() {
    this(null, null, null, null, null, null, null, null, null);
  }

  public AnimatableTransform(
      AnimatablePointValue anchorPoint,
      KeyframeSource<PointF, PointF> position,
      AnimatableScaleValue scale,
      AnimatableFloatValue rotation,
      AnimatableIntegerValue opacity,
      AnimatableFloatValue skew,
      AnimatableFloatValue skewAngle,
      AnimatableFloatValue startOpacity,
      AnimatableFloatValue endOpacity) {
    this.anchorPoint = anchorPoint;
    this.position = position;
    this.scale = scale;
    this.rotation = rotation;
    this.opacity = opacity;
    this.skew = skew;
    this.skewAngle = skewAngle;
    this.startOpacity = startOpacity;
    this.endOpacity = endOpacity;
  }

  /**
   * Returns no Content of its own; the model's values are reached through createAnimation and the
   * getters.
   */
  @Override
  public Content toContent(
      com.airbnb.lottie.n drawable, Layer layer,
      Transformation layerModel) {
    return null;
  }

  public TransformKeyframeAnimation createAnimation() {
    return new TransformKeyframeAnimation(this);
  }

  public AnimatablePointValue getAnchorPoint() {
    return anchorPoint;
  }

  public AnimatableFloatValue getSkewAngle() {
    return skewAngle;
  }

  public AnimatableIntegerValue getOpacity() {
    return opacity;
  }

  public KeyframeSource<PointF, PointF> getPosition() {
    return position;
  }

  public AnimatableFloatValue getRotation() {
    return rotation;
  }

  public AnimatableScaleValue getScale() {
    return scale;
  }

  public AnimatableFloatValue getStartOpacity() {
    return startOpacity;
  }

  public AnimatableFloatValue getEndOpacity() {
    return endOpacity;
  }

  public AnimatableFloatValue getSkew() {
    return skew;
  }

  public boolean isDirty() {
    return dirty;
  }

  /**
   * Only stores the flag; no logic in this class reads it.
   */
  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }
}
