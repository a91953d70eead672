package arrays;

import java.util.Arrays;

abstract class ArrayEquality extends ArraysRoot {
  /**
   * Each argument passes through unchanged. Arrays.equals treats two nulls as equal and one null
   * as unequal.
   */
  public static boolean equalsShort(short[] left, short[] right) { return Arrays.equals(left != null ? left : (short[])null, right != null ? right : (short[])null); }
  public static boolean equalsInt(int[] left, int[] right) { return Arrays.equals(left != null ? left : (int[]) null, right != null ? right : (int[]) null); }
  public static boolean equalsByte(byte[] left, byte[] right) { return Arrays.equals(left != null ? left : (byte[])null, right != null ? right : (byte[])null); }
  public static boolean equalsLong(long[] left, long[] right) { return Arrays.equals(left != null ? left : (long[])null, right != null ? right : (long[])null); }
}
