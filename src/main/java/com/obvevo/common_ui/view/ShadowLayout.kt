package com.obvevo.common_ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Container for the bottom bars; its layouts hold the bars inside it.
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
