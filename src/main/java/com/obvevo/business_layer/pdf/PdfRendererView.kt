package com.obvevo.business_layer.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File

/**
 * Shows the pages of a PDF file one under the other, each drawn by PdfRenderer when its row binds.
 */
class PdfRendererView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var fileDescriptor: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null

    val pageCount: Int
        get() = renderer?.pageCount ?: 0

    init {
        layoutManager = LinearLayoutManager(context)
    }

    /**
     * Opens the file and lists its pages. PdfRenderer throws IOException for a file that is not a PDF.
     */
    fun initWithFile(file: File) {
        close()
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        try {
            renderer = PdfRenderer(descriptor)
        } catch (e: Exception) {
            descriptor.close()
            throw e
        }
        fileDescriptor = descriptor
        adapter = PageAdapter()
    }

    fun close() {
        renderer?.close()
        renderer = null
        fileDescriptor?.close()
        fileDescriptor = null
    }

    // Only one page may be open at a time, and rows bind one after another on the main thread.
    private fun renderPage(index: Int): Bitmap? {
        val pdf = renderer ?: return null
        val page = pdf.openPage(index)
        try {
            val width = if (width > 0) width else resources.displayMetrics.widthPixels
            val height = if (page.width > 0) width * page.height / page.width else width
            val bitmap = Bitmap.createBitmap(width, maxOf(height, 1), Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            return bitmap
        } finally {
            page.close()
        }
    }

    private inner class PageAdapter : Adapter<PageHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val image = ImageView(parent.context)
            image.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            image.adjustViewBounds = true
            return PageHolder(image)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            holder.image.setImageBitmap(renderPage(position))
        }

        override fun getItemCount(): Int = pageCount
    }

    class PageHolder(val image: ImageView) : ViewHolder(image)
}
