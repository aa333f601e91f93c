/*
 * A dialog that offers two ways to share the app: as a link or as a QR code of the url passed to
 * newInstance. The link button only posts an event and closes. The QR button first asks for the
 * storage permission through PermissionHelper, and the system's answer comes back through
 * onRequestPermissionsResult. Once the permission is granted, the code builds the bitmap, writes
 * it to a file and posts that file's uri, or shows an error toast.
 */
package com.ralvevex.app13550.fragment.about.aboutus.shareappdialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.ralvevex.app13550.Configuration
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.model.eventbus.ShareLinkEvent
import com.ralvevex.app13550.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app13550.util.createQRCode
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13550.util.permission.PermissionHelper
import com.ralvevex.app13550.util.saveBitmap
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.toast.showToast
import com.ralvevex.app13550.view.dialog.MarketingDialogView

import org.greenrobot.eventbus.EventBus

import java.io.IOException

import timber.log.Timber

/**
 * Lets the user share the app either as a link or as a QR code of the shared url. The choice is
 * posted on the EventBus (ShareLinkEvent or ShareQRCodeEvent) for the screen that opened the dialog.
 */
class ShareAppDialogFragment : DialogFragment() {

    /**
     * Cast from the host activity in onAttach, so it is set before onCreateDialog and shareQrCode
     * read the brand color.
     */
    private lateinit var baseContract: BaseContract
    /**
     * Kept as a field because the permission answer arrives later and has to reach the same
     * helper; it stays null until the QR button is tapped.
     */
    private var permissionHelper: PermissionHelper? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseContract = context.castActivity(BaseContract::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.d("onCreateDialog")
        val dialogView = MarketingDialogView(activity!!, baseContract.brandColor)
        dialogView.setMessage(R.string.SHARE_DIALOG_MESSAGE)
        dialogView.setPositiveButton(R.string.SHARE_LINK) {
            Timber.d("onShareLinkClicked")
            EventBus.getDefault().post(ShareLinkEvent())
            // The link path needs no permission, so the dialog closes at once.
            dismiss()
        }
        dialogView.setNegativeButton(R.string.SHARE_QR_CODE) {
            Timber.d("onShareQrCodeClicked")
            // The dialog is not dismissed here; shareQrCode dismisses it after the permission is
            // granted.
            attemptShareQrCode()
        }
        val dialog = AlertDialog.Builder(activity!!)
            .setView(dialogView)
            .create()
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        return dialog
    }

    /**
     * The QR code image is written to the project folder on external storage, so the storage
     * permission is asked first.
     */
    private fun attemptShareQrCode() {
        // Each tap makes a new helper, which replaces the earlier one. Its granted listener runs
        // shareQrCode and its denied listener shows a toast.
        permissionHelper = PermissionHelper(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            OnPermissionGrantedListener { shareQrCode() },
            PermissionHelper.createToastOnDeniedListener(context!!, R.string.PERMISSION_STORAGE_TO_SHARE)
        )
        permissionHelper!!.attemptRequestPermissions(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Before any QR tap the helper is null, so the result is dropped.
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun shareQrCode() {
        // Missing arguments or newInstance(null) give an empty url here.
        val sharedUrl = arguments?.getString(SHARED_URL_EXTRA) ?: ""
        // createQRCode gives null when the url cannot be encoded (an empty url, for example).
        val qrCodeBitmap = createQRCode(baseContract.brandColor, sharedUrl, QR_CODE_SIZE_PX)
        // A null bitmap and an IOException while saving both leave qrCodeUri null, and a null
        // qrCodeUri shows the error toast below.
        val qrCodeUri = try {
            qrCodeBitmap?.let { Uri.fromFile(saveBitmap(it, Configuration.PROJECT_DIR + QR_CODE_FILE_NAME)).toString() }
        } catch (e: IOException) {
            Timber.e(e, "shareQrCode")
            null
        }
        if (qrCodeUri != null) {
            EventBus.getDefault().post(ShareQRCodeEvent(qrCodeUri))
        } else {
            showToast(context!!, R.string.SHARE_FAIL, ToastType.ERROR)
        }
        // The dialog closes whether or not the share worked.
        dismiss()
    }

    companion object {

        val TAG: String = ShareAppDialogFragment::class.java.simpleName

        private const val SHARED_URL_EXTRA = "SHARED_URL_EXTRA"
        private const val QR_CODE_FILE_NAME = "app_qr_code.jpg"
        private const val QR_CODE_SIZE_PX = 512

        /**
         * The url travels in the arguments Bundle, so it is still there after the fragment is
         * recreated.
         */
        fun newInstance(sharedUrl: String?): ShareAppDialogFragment {
            return ShareAppDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(SHARED_URL_EXTRA, sharedUrl)
                }
            }
        }
    }
}
