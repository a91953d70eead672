/*
 * Exposes Arrays.asList, which gives a fixed-size List view backed by the given array.
 */
package collect;

import java.util.Arrays;
import java.util.List;

abstract class ArraysHelper {
  static List asList(Object[] array) { return Arrays.asList(array); }
}
