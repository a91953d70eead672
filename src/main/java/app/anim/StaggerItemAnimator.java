/*
 * Fades in RecyclerView items as they first appear, staggering each item's start time by its
 * adapter position. animateItem animates only positions beyond the highest one already animated,
 * remembers the first animated position and, on the first call, the start time. computeDelay uses
 * those values and the completely visible range to choose each delay. Started sets are stored
 * under the item view's hash code so cancelItemAnimation can end them. The layout manager must be
 * a LinearLayoutManager or a subclass such as GridLayoutManager, since computeDelay casts to it.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// A Custom animator class for recycler view items
public class StaggerItemAnimator {
    private final RecyclerView recyclerView;
    /**
     * Maps itemView.hashCode() to its running AnimatorSet; animating the same view again replaces
     * its entry.
     */
    private final SparseArray runningAnimators = new SparseArray();
    private int startDelay = 150;
    private int delayPerItem = 100;
    private int animationDuration = 300;
    private boolean animationsEnabled = true;

    /**
     * All three tracking fields use -1 to mean "not set yet".
     */
    private long firstAnimationTime;
    private int firstAnimatedPosition;
    private int lastAnimatedPosition;

    public StaggerItemAnimator(RecyclerView rv) {
        recyclerView = rv;
        firstAnimationTime = -1;
        firstAnimatedPosition = -1;
        lastAnimatedPosition = -1;
    }

    public void animateItem(int position, View itemView, Animator[] animators) {
        // Lower or equal positions are skipped, so scrolling back replays nothing; after positions
        // 0 to 5 have animated, position 3 is ignored.
        if (animationsEnabled && position > lastAnimatedPosition) {
            if (firstAnimatedPosition == -1) firstAnimatedPosition = position;
            startItemAnimation(position, itemView, animators);
            lastAnimatedPosition = position;
        }
    }

    public void cancelItemAnimation(View itemView) {

        int hashCode = itemView.hashCode();
        Animator animator = (Animator) runningAnimators.get(hashCode);
        if (animator != null) {
            // end() moves the set straight to its final values instead of leaving it partway, for
            // example at the alpha 0 set before starting.
            animator.end();
            runningAnimators.remove(hashCode);
        }
    }

    private void startItemAnimation(int position, View itemView, Animator[] animators) {
        // If this is the first animation, set the time
        if (firstAnimationTime == -1) firstAnimationTime = SystemClock.uptimeMillis();
        // 0. Not visible first
        ViewCompat.setAlpha(itemView, 0);
        // 1. Create animation
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // The delay is computed before lastAnimatedPosition is updated, so computeDelay still sees
        // the previous highest position.
        set.setStartDelay(computeDelay(position)); // 2. Calculate start delay based on position
        set.setDuration(animationDuration); // 3. Set duration
        set.start();
        runningAnimators.put(itemView.hashCode(), set);
    }

    // Compute animation start delay based on the item position
    private int computeDelay(int position) {
        // Throws ClassCastException if the layout manager is not a LinearLayoutManager.
        int lastItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // Items already scheduled but not yet visible still count as part of the initial batch.
        if (lastAnimatedPosition > lastItem) lastItem = lastAnimatedPosition;
        int delay = delayPerItem;
        // Compares the visible window size with how far this position is past the first animated
        // one. With visible items 0 to 9 (10) and first animated 0, position 12 gives 10 < 11,
        // which takes the scroll branch; position 5 gives 10 < 4, false.
        if (lastItem - firstItem + 1 < position - 1 - firstAnimatedPosition) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                // Adds a per-column offset, so for span 3 and delayPerItem 100, position 7 waits
                // 100 + 100 * 1 = 200 ms.
                delay += delayPerItem * (position % spanCount);
                Log.d("GAB", "Delay[" + position + "]=*" + lastItem + "|" + firstItem + "|");
            }
        } else {
            delay = delayPerItem * (position - firstAnimatedPosition);
            // Anchors the initial batch to the first animation's time. For position 5 with 200 ms
            // elapsed, the delay is 150 + 500 - 200 = 450; it is clamped at 0 once that moment has
            // passed.
            delay = Math.max(0, (int) (startDelay + delay + firstAnimationTime - SystemClock.uptimeMillis()));
        }
        Log.d("GAB", "Delay[" + position + "]=" + delay + "|" + lastItem + "|" + firstItem + "|");
        return delay;
    }

}
