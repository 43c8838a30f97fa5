package com.obvevo.common.utils

import android.content.Context
import app.common.DensityUtil

object PxUtil {

    /**
     * dp to px, rounded to nearest; the same conversion as DensityUtil.toPx.
     */
    fun toPx(dpValue: Float, context: Context): Int = DensityUtil.toPx(dpValue, context)
}
