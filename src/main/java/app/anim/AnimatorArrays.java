/*
 * Returns a new array one slot longer than source, copying its elements in order and putting extra
 * in the last slot.
 */
package app.anim;

import android.animation.Animator;

public abstract class AnimatorArrays {
    public static Animator[] appendAnimator(Animator[] source, Animator extra) {
        int len = source.length + 1;
        Animator[] newAnim = new Animator[len];
        int count = 0;
        for (Animator anim : source) newAnim[count++] = anim;
        newAnim[len - 1] = extra;
        return newAnim;
    }
}
