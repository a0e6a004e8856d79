/*
 * Keeps a list of value animators, each paired with an int array, and tracks which one is running.
 * addAnimator registers one shared end listener on each animator, and that listener clears
 * runningAnimator when the animator that ended is the one stored there.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorTracker {
  private final ArrayList<AnimatorEntry> animators = new ArrayList<>();
  private AnimatorEntry current = null;
  /**
   * Only the end listener touches this field in this class, and it only resets it to null when the
   * ended animator is this same instance.
   */
  ValueAnimator runningAnimator = null;

  private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
    @Override
    public void onAnimationEnd(Animator animator) {
      if (runningAnimator == animator) {
        runningAnimator = null;
      }
    }
  };

  public void addAnimator(int[] values, ValueAnimator animator) {
    AnimatorEntry entry = new AnimatorEntry(values, animator);
    animator.addListener(animatorListener);
    animators.add(entry);
  }

  static class AnimatorEntry {
    final int[] values;
    final ValueAnimator animator;

    AnimatorEntry(int[] values, ValueAnimator animator) {
      this.values = values;
      this.animator = animator;
    }
  }
}
