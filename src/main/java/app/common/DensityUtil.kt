/*
 * Converts a dp length to whole pixels using the current display density.
 */
package app.common

import android.content.Context

object DensityUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun toPx(dpValue: Float, context: Context): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel for positive input: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5px.
        return (dpValue * scale + 0.5f).toInt()
    }
}
