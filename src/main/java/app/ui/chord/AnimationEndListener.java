/*
 * Adapts an Android Animator listener to a single Kotlin callback: onEnd runs when the animation
 * ends. The start, repeat and cancel callbacks only reject a null animator. A cancelled animation
 * still has its end reported by Android after the cancel, so onEnd runs then too.
 */
package app.ui.chord;

import android.animation.Animator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AnimationEndListener implements Animator.AnimatorListener {

    public final Function0<Unit> onEnd;

    @Override
    public final void onAnimationCancel(Animator animator) {

        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {

        Intrinsics.checkNotNullParameter(animator, "animation");
        onEnd.invoke();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override
    public final void onAnimationStart(Animator animator) {

        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    public AnimationEndListener(Function0<Unit> function0) {

        onEnd = function0;
    }
}
