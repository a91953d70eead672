/*
 * Splits a parent's size into three columns and three rows after dp margins;
 * ScreenUtil.initMetrics must run first.
 */
package display;

/**
 * Grid全局参数
 */

public abstract class GridSizer {
    public static int itemWidth;
    public static int itemHeight;


    public static void computeItemSize(int parentWidth, int parentHeight) {
        itemWidth = (parentWidth - ScreenUtil.dpToPx(12)*2)/3;
        itemHeight = (parentHeight - ScreenUtil.dpToPx(12)*5)/3;

    }
}
