/*
 * Downloads the PDF named in the fragment arguments, saves it under one fixed local file name and
 * renders it in a PDFView. A spinner in the brand colour shows until the download either succeeds
 * or fails. The host activity supplies both the file repository and the brand colour, so it must
 * implement BaseContract. The download job is kept so that onDestroyView can cancel it. The title
 * from the arguments is applied to the activity on every resume.
 */
package com.ralvevex.app13550.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.component.network.repository.FileRepository
import com.ralvevex.app13550.util.saveResponseToFile
import com.github.barteksc.pdfviewer.PDFView
import com.github.rahatarmanahmed.cpv.CircularProgressView
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class PdfViewFragment : Fragment() {

    private lateinit var fileRepository: FileRepository
    private lateinit var menuController: BaseContract
    private var downloadFileJob: Job? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement BaseContract.
        menuController = activity as BaseContract
        fileRepository = menuController.fileRepository
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdf_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CircularProgressView>(R.id.progressBar)
                .setColor(menuController.brandColor)

        // A missing file name argument is sent to the repository as an empty string.
        val currentFileName = arguments!!.getString(PDF_FILE_NAME_EXTRA)

        // The downloaded document is always stored under the same local file name
        downloadFileJob = fileRepository.downloadFile(currentFileName ?: "", Job(), {
            // Writes the response to the fixed local name, then loads the PDF from the path that
            // saveResponseToFile returns.
            val file = File(saveResponseToFile(context!!, BUSINESS_TERMS_OF_USE_PDF, it)!!)
            requireView().findViewById<PDFView>(R.id.pdfView).fromFile(file).load()
            // Both callbacks hide the spinner through MainScope, and view?. skips this once the
            // view is gone. The error callback ignores its two arguments, so a failed download
            // leaves the PDF view empty.
            MainScope().launch { view?.findViewById<CircularProgressView>(R.id.progressBar)?.visibility = View.GONE }
        }, { _, _ ->
            MainScope().launch { view?.findViewById<CircularProgressView>(R.id.progressBar)?.visibility = View.GONE }
        })
    }

    override fun onResume() {
        super.onResume()
        activity?.setTitle(arguments?.getString(TITLE_EXTRA))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the stored download job when the view goes away.
        downloadFileJob?.cancel()
    }

    companion object {

        val TAG = PdfViewFragment::class.java.simpleName
        const val BUSINESS_TERMS_OF_USE_PDF = "businessTermsOfUse.pdf"

        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"

        fun newInstance(pdfFileName: String, title: String): PdfViewFragment {
            return PdfViewFragment().apply {
                arguments = Bundle().apply {
                    putString(PDF_FILE_NAME_EXTRA, pdfFileName)
                    putString(TITLE_EXTRA, title)
                }
            }
        }
    }
}
