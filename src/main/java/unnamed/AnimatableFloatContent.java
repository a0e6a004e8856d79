/*
 * Holds a name and an lm<Float, Float> amount exposed through getters; a ignores the composition
 * and builds a zoa from the drawable, the layer and this object.
 */
package unnamed;

public class AnimatableFloatContent implements j32 {

  private final String name;
  private final lm<Float, Float> amount;

  public AnimatableFloatContent(String name, lm<Float, Float> amount) {
    this.name = name;
    this.amount = amount;
  }

  @Override
  public e22 a(com.airbnb.lottie.n drawable, f07 composition, ya0 layer) {
    return new zoa(drawable, layer, this);
  }

  public lm<Float, Float> getAmount() {
    return amount;
  }

  public String getName() {
    return name;
  }
}
