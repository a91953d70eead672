/*
 * Caches display metrics in static fields. initMetrics reads the default display's pixel size and
 * density, derives dp sizes, and resolves the theme's action bar height. dpToPx converts using the
 * stored density, so it returns 0 until initMetrics has run with a non-null context.
 */
package display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * 屏幕相关参数
 */

public abstract class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static int screenWidthDp;
    public static int screenHeightDp;
    public static int actionBarSize;

    public static void initMetrics(Context context) {
        if (context == null) return;

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        screenWidthDp = (int) (metrics.widthPixels / density);
        screenHeightDp = (int) (metrics.heightPixels / density);

        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarSize = TypedValue.complexToDimensionPixelSize(
                    tv.data, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(float value){

        // For example, 12dp at density 2.625 is 31.5, and adding 0.5 gives 32.0, which truncates
        // to 32.
        return (int) (value * ScreenUtil.density + 0.5f); // 0.5为四舍五入
    }
}
