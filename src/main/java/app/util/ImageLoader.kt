/*
 * Loads images into an ImageView through Glide, optionally cropped to a circle with a coloured
 * border.
 */
package app.util

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.common.DensityUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvevo.business_layer.R
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

object ImageLoader {
    /**
     * color is a color resource id resolved through ContextCompat, and width passes through
     * DensityUtil.toPx before use. The defaults give a white border of width 1.
     */
    fun createRequestOptions(
        context: Context,
        color: Int = R.color.white,
        width: Float = 1f
    ): RequestOptions {
        return RequestOptions.bitmapTransform(
            CropCircleWithBorderTransformation(
                DensityUtil.toPx(width, context),
                ContextCompat.getColor(context, color)
            )
        )
    }

    fun load(
        context: Context,
        path: Any?,
        view: ImageView,
        requestOptions: RequestOptions?
    ) {
        // Runs through the Context extension in UiThread.kt, so context must be an Activity. Null
        // requestOptions loads the image without a transformation.
        context.runOnUiThread(Runnable {
            val builder = Glide.with(context).load(path)
            if (requestOptions != null) {
                builder.apply(requestOptions).into(view)
            } else {
                builder.into(view)
            }
        })
    }
}
