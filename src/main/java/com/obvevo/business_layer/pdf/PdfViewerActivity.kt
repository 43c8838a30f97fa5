/*
 * Shows a PDF named by intent extras. onCreate either opens a local path at once or downloads a
 * URL with OkHttp into the cache, then hands the file to PdfRendererView. Download callbacks run
 * off the main thread, so each UI change they cause goes through runOnUiThread. showPdf and fail
 * return early once the activity is finishing or destroyed. The pending call is kept so onDestroy
 * can cancel it before the view releases its renderer.
 */
package com.obvevo.business_layer.pdf

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.common.LogUtil
import com.obvevo.business_layer.R
import com.obvevo.business_layer.databinding.ActivityPdfViewerBinding
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Shows a PDF: a remote file is first downloaded into the app's cache (folderName below it), a
 * local one is opened at once.
 */
class PdfViewerActivity : AppCompatActivity() {

    lateinit var binding: ActivityPdfViewerBinding
    /**
     * Set only by download, so it stays null for local files; onDestroy uses it to cancel a
     * download that has not finished.
     */
    private var call: Call? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_viewer)
        binding.toolbar.title = intent.getStringExtra(KEY_TITLE)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // A missing extra becomes an empty string; on the remote path that fails toHttpUrlOrNull
        // and ends in fail.
        val url = intent.getStringExtra(KEY_URL) ?: ""
        if (intent.getBooleanExtra(KEY_IS_LOCAL, false)) {
            showPdf(File(url))
        } else {
            download(url)
        }
    }

    private fun download(url: String) {
        // toHttpUrlOrNull gives null for anything that is not an http or https URL, such as a
        // plain file path, so no request is made.
        val httpUrl = url.toHttpUrlOrNull()
        if (httpUrl == null) {
            fail(R.string.str_pdf_download_failed)
            return
        }
        val name = Uri.parse(url).lastPathSegment ?: "file.pdf"
        // The target is cacheDir/folder/name, or cacheDir/name without the folder extra; a later
        // download of the same name overwrites it.
        val target = File(File(cacheDir, intent.getStringExtra(KEY_FOLDER) ?: ""), name)
        binding.progressBar.visibility = View.VISIBLE
        call = OkHttpClient().newCall(Request.Builder().url(httpUrl).build())
        call?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.debug("pdf download failed: $e")
                runOnUiThread { fail(R.string.str_pdf_download_failed) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        // A non-2xx status takes the same catch path as a broken stream, so an
                        // error page is never handed to the renderer.
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                        val body = it.body ?: throw IOException("empty body")
                        // contentLength is -1 when the server sends no length; total > 0 then
                        // fails and no percentage is posted while bytes are still written.
                        val total = body.contentLength()
                        // Creates the folder below the cache on first use; if this fails,
                        // outputStream throws an IOException caught below.
                        target.parentFile?.mkdirs()
                        body.byteStream().use { input ->
                            target.outputStream().use { output ->
                                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                                var done = 0L
                                var n = input.read(buffer)
                                while (n >= 0) {
                                    output.write(buffer, 0, n)
                                    done += n
                                    if (total > 0) {
                                        // Multiplying before dividing, in Long, keeps precision
                                        // and avoids Int overflow: 250000 of 1000000 bytes gives
                                        // 250000 * 100 / 1000000 = 25.
                                        val percent = (done * 100 / total).toInt()
                                        runOnUiThread { showProgress(percent) }
                                    }
                                    n = input.read(buffer)
                                }
                            }
                        }
                    }
                    // Runs only after the use blocks have closed both streams, so the renderer
                    // opens a complete file.
                    runOnUiThread { showPdf(target) }
                } catch (e: IOException) {
                    LogUtil.debug("pdf download failed: $e")
                    // Deletes a partial download so no truncated file stays under that name.
                    target.delete()
                    runOnUiThread { fail(R.string.str_pdf_download_failed) }
                }
            }
        })
    }

    private fun showProgress(percent: Int) {
        // The bar switches to a fixed fraction only once the length is known.
        binding.progressBar.isIndeterminate = false
        binding.progressBar.progress = percent
    }

    private fun showPdf(pdf: File) {
        // The posted call can arrive after the user has left; the guard stops it from opening a
        // renderer for a closing screen.
        if (isFinishing || isDestroyed) return
        binding.progressBar.visibility = View.GONE
        try {
            // Throws for a file that is not a PDF or cannot be opened; the catch turns that into a
            // toast and closes the screen.
            binding.pdfView.initWithFile(pdf)
        } catch (e: Exception) {
            LogUtil.debug("pdf open failed: $e")
            fail(R.string.str_pdf_open_failed)
            return
        }
        binding.toolbar.subtitle = getString(R.string.str_pdf_page_count, binding.pdfView.pageCount)
    }

    private fun fail(message: Int) {
        // fail is reached from the network callback and from showPdf; the guard keeps a closing
        // screen from showing a toast.
        if (isFinishing || isDestroyed) return
        Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a running download; work it has already posted then returns at the
        // guards in showPdf and fail.
        call?.cancel()
        // Releases the renderer and file descriptor the view holds.
        binding.pdfView.close()
    }

    companion object {
        const val KEY_URL = "pdf_url"
        const val KEY_IS_LOCAL = "pdf_is_local"
        const val KEY_TITLE = "pdf_title"
        const val KEY_FOLDER = "pdf_folder_name"

        /**
         * The extra keys must match the reads in onCreate and download; with isLocal true, url is
         * a file path rather than a web address.
         */
        fun newIntent(
            activity: Context,
            url: String,
            isLocal: Boolean,
            title: String,
            folderName: String,
            showDownload: Boolean
        ): Intent {
            return Intent(activity, PdfViewerActivity::class.java)
                .putExtra(KEY_URL, url)
                .putExtra(KEY_IS_LOCAL, isLocal)
                .putExtra(KEY_TITLE, title)
                .putExtra(KEY_FOLDER, folderName)
        }
    }
}
