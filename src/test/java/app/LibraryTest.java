/*
 * Unit tests for the library helpers that need no Android. They cover the mutex's ownership rules,
 * SingleUseIterator's once-only contract, FixedSizeList's removal through removeAt and
 * computeSize, and select clauses together with filterStates. Each test builds its subject
 * directly and checks returned values, so no coroutine is started.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.StateFlowKt;

import app.channel.ChannelsKt;
import app.channel.SelectClause;
import app.sync.ContinuationResumer;
import app.sync.MutexKt;
import collect.FixedSizeList;
import collect.SingleUseIterator;

public class LibraryTest {
    @Test
    public void mutexIsTakenWhenFreeRefusedWhileHeldAndFreedOnlyByItsOwner() {
        // Unlocked at creation, so the first caller gets a non-null token.
        ContinuationResumer mutex = MutexKt.createMutex(false);
        Object first = new Object();
        Object second = new Object();
        assertNotNull(mutex.tryResume(first, null));
        assertNull(mutex.tryResume(second, null));
        // second does not hold the lock, so this cancel changes nothing and second is still
        // refused.
        mutex.cancel(second);
        assertNull(mutex.tryResume(second, null));
        // The holder frees the lock, and afterwards second can take it.
        mutex.cancel(first);
        assertNotNull(mutex.tryResume(second, null));
        // A mutex created locked refuses every caller until cancel(null).
        assertNull(MutexKt.createMutex(true).tryResume(first, null));
    }

    @Test
    public void singleUseIteratorHandsEachValueOnceThenIsDoneOrFailed() {
        Iterator counting = new SingleUseIterator() {
            private int n;

            @Override
            protected void computeNext() {
                // Hands out 0 and then 1, then marks done; each computeNext call yields at most
                // one value.
                if (n < 2) setNext(n++);
                else markDone();
            }
        };
        // A second hasNext must not compute again; if it did, 1 would come out first.
        assertTrue(counting.hasNext());
        assertTrue(counting.hasNext());
        assertEquals(0, counting.next());
        assertEquals(1, counting.next());
        assertFalse(counting.hasNext());
        assertThrows(NoSuchElementException.class, counting::next);

        // computeNext sets no value and does not mark done: the first hasNext reports false, a
        // later one throws IllegalArgumentException, and next throws NoSuchElementException.
        Iterator failing = new SingleUseIterator() {
            @Override
            protected void computeNext() {
            }
        };
        assertFalse(failing.hasNext());
        assertThrows(IllegalArgumentException.class, failing::hasNext);
        assertThrows(NoSuchElementException.class, failing::next);
    }

    @Test
    public void fixedSizeListRemovesAndCountsThroughItsSubclass() {
        // Only get, removeAt and computeSize are supplied; remove(0) and size() reach them through
        // FixedSizeList, and the copy shows only b left.
        List list = new FixedSizeList() {
            private final List<Object> items = new ArrayList<>(Arrays.asList("a", "b"));

            @Override
            public Object get(int index) {
                return items.get(index);
            }

            @Override
            public Object removeAt(int index) {
                return items.remove(index);
            }

            @Override
            public int computeSize() {
                return items.size();
            }
        };
        assertEquals("a", list.remove(0));
        assertEquals(1, list.size());
        assertEquals(Arrays.asList("b"), new ArrayList<Object>(list));
    }

    @Test
    public void selectClauseTakesWhatItsPredicateTakesAndFilterStatesHonoursStrict() {
        // With candidates 1, 2, 3 and a predicate over 1, registration picks 2, the first one
        // kept, and registers only that value.
        SelectClause clause = ChannelsKt.createSelectClause(null, Arrays.asList(1, 2, 3), value -> (Integer) value > 1);
        List<Object> registered = new ArrayList<>();
        assertEquals(2, clause.registerSelect((c, value) -> registered.add(value)));
        assertEquals(Arrays.asList(2), registered);
        List<Object> completed = new ArrayList<>();
        // completeSelect applies the predicate again, so 1 completes with null and 3 completes
        // with 3.
        clause.completeSelect(completed::add, 1);
        clause.completeSelect(completed::add, 3);
        assertEquals(Arrays.asList(null, 3), completed);
        // A Job cancelled before registration makes the clause register nothing and return null.
        Job cancelled = JobKt.Job(null);
        cancelled.cancel(null);
        assertNull(ChannelsKt.createCancellableSelect(cancelled).registerSelect((c, value) -> registered.add(value)));

        String state = "on";
        // new String gives an equal but distinct object, which separates the strict check from the
        // equals check.
        List<Object> states = Arrays.asList("on", new String("on"), "off");
        assertEquals(2, ChannelsKt.filterStates(StateFlowKt.MutableStateFlow(state), states, false).size());
        List strict = ChannelsKt.filterStates(StateFlowKt.MutableStateFlow(state), states, true);
        assertEquals(1, strict.size());
        assertSame(state, strict.get(0));
        List<Object> nulls = Arrays.asList(null, "on", null);
        // With a null state, strict and non-strict both keep the same two nulls.
        assertEquals(ChannelsKt.filterStates(StateFlowKt.MutableStateFlow(null), nulls, true),
                ChannelsKt.filterStates(StateFlowKt.MutableStateFlow(null), nulls, false));
    }
}
