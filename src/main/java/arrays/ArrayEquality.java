package arrays;

import java.util.Arrays;

abstract class ArrayEquality extends ArraysRoot {
  /**
   * Arrays.equals treats two nulls as equal and one null as unequal.
   */
  public static boolean equalsShort(short[] left, short[] right) { return Arrays.equals(left, right); }
  public static boolean equalsInt(int[] left, int[] right) { return Arrays.equals(left, right); }
  public static boolean equalsByte(byte[] left, byte[] right) { return Arrays.equals(left, right); }
  public static boolean equalsLong(long[] left, long[] right) { return Arrays.equals(left, right); }
}
