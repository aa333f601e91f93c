package com.ralvevex.app13550.util.builder

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController

/**
 * A server-defined popup: title, text, an optional image and an optional action button (in the brand
 * colour), shown after a delay in seconds. cancelShow drops a popup still waiting and closes one on
 * screen.
 */
class EventDialogBuilder(private val activity: Activity, private val menuController: MenuController) {

    private val handler = Handler(Looper.getMainLooper())

    private var title: String? = null
    private var description: String? = null
    private var imageName: String? = null
    private var delayMs: Long = 0
    private var actionButton: Pair<String, (DialogInterface) -> Unit>? = null

    private var dialog: AlertDialog? = null

    private val showRunnable = Runnable { showNow() }

    fun setTitle(title: String?): EventDialogBuilder {
        this.title = title
        return this
    }

    fun setDescription(description: String?): EventDialogBuilder {
        this.description = description
        return this
    }

    /**
     * A server image name; null or empty shows no image.
     */
    fun setImage(imageName: String?): EventDialogBuilder {
        this.imageName = imageName
        return this
    }

    /**
     * Seconds to wait before the popup appears; null means at once.
     */
    fun setDelay(delaySeconds: Number?): EventDialogBuilder {
        delayMs = (delaySeconds?.toDouble() ?: 0.0).times(1000).toLong()
        return this
    }

    /**
     * The url is the one the action opens; the action itself decides what the click does.
     */
    fun setActionButton(buttonTitle: String, url: String, action: (DialogInterface) -> Unit): EventDialogBuilder {
        actionButton = buttonTitle to action
        return this
    }

    fun show() {
        handler.postDelayed(showRunnable, delayMs)
    }

    fun cancelShow() {
        handler.removeCallbacks(showRunnable)
        dialog?.dismiss()
        dialog = null
    }

    private fun showNow() {
        // The screen may have closed while the popup was waiting.
        if (activity.isFinishing) {
            return
        }
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(description)
        if (!imageName.isNullOrEmpty()) {
            val imageView = ImageView(activity).apply { adjustViewBounds = true }
            menuController.imageDownloader.downloadArtyGeekImage(imageView, imageName, R.drawable.image_placeholder)
            builder.setView(imageView)
        }
        actionButton?.let { (buttonTitle, action) ->
            builder.setPositiveButton(buttonTitle) { dialogInterface, _ -> action(dialogInterface) }
        }
        dialog = builder.show().apply {
            getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(menuController.brandColor)
        }
    }
}
