/*
 * Builds its two rows in code and hands UI events to a single listener. The rows are a hidden
 * panel of attachment sources and an input row of attach, message, microphone and send. Children
 * declared in XML are moved into the row's middle slot. setFragment must run before picker items,
 * the microphone or the message lookup can work. Activity results are routed by request code, and
 * permission results go to both helpers. Voice recording keeps its state in recorder, recordFile
 * and recordStartTime. startRecording sets them only after a successful start, and stopRecording
 * clears the recorder and file before deciding whether to send or delete the file.
 */
package com.ralvevex.app13550.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.maps.MapActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.Location
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.listener.SimpleTextWatcher
import com.ralvevex.app13550.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13550.util.permission.PermissionHelper
import com.ralvevex.app13550.util.picker.PickerOpenerHelper
import com.ralvevex.app13550.util.picker.ResourceUriListener
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * The bottom bar of a chat room: the attachment button, the message input (the layout's own
 * children are placed in the middle of the bar), a microphone button that records a voice message
 * while it is held, and the send button, which replaces the microphone once text is typed.
 *
 * The attachment button opens a panel with the attachment sources: gallery photo, camera photo,
 * video, file and a location picked on the map. Picked files are reported as Uris with their
 * attachment type, the location as a Location. The host fragment must forward its activity
 * results, permission results and saved state here.
 */
class ChatBottomPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Every callback goes to the one listener set by setOnPickerItemsClickListener. With none set,
     * clicks and picked results are dropped without notice.
     */
    interface OnPickerItemsClickListener {
        /**
         * isPickerOpened tells whether the attachment panel is open at the time of the click.
         */
        fun onAddAttachmentsClicked(isPickerOpened: Boolean)

        /**
         * message is the raw, untrimmed field text, and it is an empty string when no message
         * field is found. This is only called while isSendEnabled is true.
         */
        fun onSendMessageClicked(message: String)

        /**
         * Called for picker results with the type bound in uriListener (IMAGE, VIDEO or FILE) and
         * for kept voice recordings as AUDIO, with a file Uri in the cache directory.
         */
        fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType)

        /**
         * Only an OK result from the map screen that carries a location leads here.
         */
        fun onLocationReceived(receivedLocation: Location)
    }

    /**
     * The panel is created in code and added by init above inputRow. It stays hidden until
     * openPicker runs.
     */
    private val pickerPanel = LinearLayout(context)
    private val inputRow = LinearLayout(context)
    private val attachButton = ImageView(context)
    /**
     * Holds the views moved in from XML and takes all the width left between the buttons.
     */
    private val inputContainer = FrameLayout(context)
    /**
     * The microphone and send buttons are never both visible; syncSendAndMicro swaps them
     * depending on whether the text is empty.
     */
    private val microButton = ImageView(context)
    private val sendButton = ImageView(context)

    /**
     * The fragment is needed to open pickers, request the audio permission and find the message
     * field. Until it is set, picker items only log an error and pressing the microphone does
     * nothing.
     */
    private var fragment: Fragment? = null
    private var menuController: MenuController? = null
    private var onPickerItemsClickListener: OnPickerItemsClickListener? = null

    /**
     * This flag mirrors the panel's visibility for the attach callback and saveState. Only
     * openPicker and closePicker change it.
     */
    private var isPickerOpened = false
    /**
     * Gates both sending and starting a recording. It also picks the microphone's alpha after a
     * recording stops.
     */
    private var isSendEnabled = true

    /**
     * Each picker gets its own listener, so the attachment type travels with the Uri. The helper
     * keeps its own state and request codes, which is why saved state, activity results and
     * permission results are forwarded to it.
     */
    private val pickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(uriListener(ServerAttachmentType.IMAGE))
            .addVideoPicker(uriListener(ServerAttachmentType.VIDEO))
            .addFilePicker(uriListener(ServerAttachmentType.FILE))

    /**
     * Created on the first press made without the audio permission, and kept so the forwarded
     * permission result can reach it.
     */
    private var audioPermissionHelper: PermissionHelper? = null
    /**
     * A non-null recorder means a recording is running. recordFile belongs to it, and
     * recordStartTime is measured from the moment start() succeeded.
     */
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    private var recordStartTime = 0L

    /**
     * setFragment registers this watcher on the message field. Each edit swaps the microphone and
     * send buttons.
     */
    private val messageWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            super.afterTextChanged(editable)
            syncSendAndMicro(editable.isEmpty())
        }
    }

    /**
     * Both rows are built before they are added, so onFinishInflate can tell them apart from XML
     * children by identity. The panel starts hidden and the microphone shown, which matches an
     * empty message.
     */
    init {
        orientation = VERTICAL
        buildPickerPanel()
        buildInputRow()
        addView(pickerPanel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(inputRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        pickerPanel.visibility = View.GONE
        syncSendAndMicro(true)
    }

    /**
     * Views declared inside the picker in the layout (the message input) go between the
     * attachment and send buttons.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // The children are collected into a list first, because removing views while walking the
        // indices would shift the children still to be visited.
        val layoutChildren = (0 until childCount).map { getChildAt(it) }
                .filter { it !== pickerPanel && it !== inputRow }
        layoutChildren.forEach {
            removeView(it)
            inputContainer.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        }
    }

    /**
     * Removing the watcher before adding it keeps it registered only once when setFragment is
     * called again.
     */
    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
        messageEdit()?.let {
            it.removeTextChangedListener(messageWatcher)
            it.addTextChangedListener(messageWatcher)
            // Syncing here covers text already in the field, which triggers no afterTextChanged
            // for the newly added watcher.
            syncSendAndMicro(it.text.isEmpty())
        }
    }

    /**
     * The template supplies the attachment and microphone icons and the input background; the
     * send icon takes the brand colour.
     */
    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
        val template = menuController.mainTemplate
        attachButton.setImageResource(template.getChatRoomAttachmentIcon())
        microButton.setImageResource(template.getChatRoomMicroIcon())
        sendButton.setImageResource(R.drawable.ic_send_grey)
        // mutate() keeps the brand tint from reaching other users of the same drawable resource.
        sendButton.drawable?.mutate()?.colorizeDrawable(menuController.brandColor)
        val editBackground = template.getChatRoomMessageEditTextBackground()
        // A value of 0 means the template gives no background, so the field keeps its own.
        if (editBackground != 0) {
            messageEdit()?.setBackgroundResource(editBackground)
        }
        (0 until pickerPanel.childCount).forEach {
            (pickerPanel.getChildAt(it) as? TextView)?.setTextColor(menuController.brandColor)
        }
    }

    fun setOnPickerItemsClickListener(listener: OnPickerItemsClickListener) {
        onPickerItemsClickListener = listener
    }

    fun openPicker() {
        isPickerOpened = true
        pickerPanel.visibility = View.VISIBLE
    }

    fun closePicker() {
        isPickerOpened = false
        pickerPanel.visibility = View.GONE
    }

    /**
     * Disabled while a message is being sent, so it cannot be sent twice.
     */
    fun setSendButtonEnable(isEnable: Boolean) {
        // The microphone is disabled together with send, so a voice message cannot start while a
        // message is being sent.
        isSendEnabled = isEnable
        sendButton.isEnabled = isEnable
        sendButton.alpha = if (isEnable) 1f else DISABLED_ALPHA
        microButton.isEnabled = isEnable
        microButton.alpha = if (isEnable) 1f else DISABLED_ALPHA
    }

    /**
     * Only the panel flag and the helper's state are saved. A running recording is not saved.
     */
    fun saveState(outState: Bundle) {
        outState.putBoolean(PICKER_OPENED_STATE, isPickerOpened)
        pickerOpenerHelper.saveState(outState)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // The bundle is null on first creation, and then the current state is kept.
        savedInstanceState ?: return
        // Going through openPicker or closePicker keeps the flag and the panel's visibility in
        // step.
        if (savedInstanceState.getBoolean(PICKER_OPENED_STATE, false)) openPicker() else closePicker()
        pickerOpenerHelper.restoreState(savedInstanceState)
    }

    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // REQUEST_LOCATION is answered here, and every other code goes to the helper. Its value
        // therefore must not match any of the helper's request codes.
        if (requestCode == REQUEST_LOCATION) {
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled map screen, or a result without a location, gives no callback.
                MapActivity.getLocation(data)?.let { onPickerItemsClickListener?.onLocationReceived(it) }
            }
        } else {
            pickerOpenerHelper.onActivityResult(fragment, requestCode, resultCode, data)
        }
    }

    /**
     * Both helpers get every result. PermissionHelper ignores codes other than its own
     * PERMISSION_REQUEST_CODE.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
        // This helper is null until the microphone has been pressed without the permission.
        audioPermissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDetachedFromWindow() {
        // A recording still running when the screen goes away is dropped.
        stopRecording(false)
        super.onDetachedFromWindow()
    }

    private fun uriListener(type: ServerAttachmentType) = object : ResourceUriListener {
        override fun onUriReceived(uri: Uri) {
            Timber.d("picked %s: %s", type, uri)
            onPickerItemsClickListener?.onUriReceived(uri, type)
        }
    }

    private fun buildPickerPanel() {
        pickerPanel.orientation = HORIZONTAL
        pickerPanel.gravity = Gravity.CENTER
        pickerPanel.setBackgroundColor(Color.WHITE)
        val padding = dp(PANEL_PADDING_DP)
        pickerPanel.setPadding(padding, padding, padding, padding)
        // Each action receives the fragment at click time, because none exists yet when init
        // builds the panel.
        addPickerItem(R.string.PHOTO_GALLERY) { pickerOpenerHelper.openGalleryPhotoPicker(it) }
        addPickerItem(R.string.ATTACHMENT_IMAGE) { pickerOpenerHelper.openPhotoCamera(it) }
        addPickerItem(R.string.ATTACHMENT_VIDEO) { pickerOpenerHelper.openGalleryVideoPicker(it) }
        addPickerItem(R.string.ATTACHMENT_FILE) { pickerOpenerHelper.openFilePicker(it) }
        addPickerItem(R.string.LOCATION) { MapActivity.pickLocation(it, REQUEST_LOCATION) }
    }

    private fun addPickerItem(@StringRes titleId: Int, action: (Fragment) -> Unit) {
        val item = TextView(context).apply {
            setText(titleId)
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, PICKER_TEXT_SIZE_SP)
            val padding = dp(PANEL_PADDING_DP)
            setPadding(padding, padding, padding, padding)
            setOnClickListener {
                // Without a fragment, the click is only logged.
                fragment?.let(action) ?: Timber.e("ChatBottomPicker: no fragment set")
            }
        }
        // Width 0 with weight 1 shares the panel's width evenly among the five items.
        pickerPanel.addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun buildInputRow() {
        inputRow.orientation = HORIZONTAL
        inputRow.gravity = Gravity.CENTER_VERTICAL
        val buttonSize = dp(BUTTON_SIZE_DP)
        val buttonPadding = dp(BUTTON_PADDING_DP)
        listOf(attachButton, microButton, sendButton).forEach {
            it.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
            it.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        inputRow.addView(attachButton, LayoutParams(buttonSize, buttonSize))
        // Width 0 with weight 1 lets the message slot fill whatever the fixed-size buttons leave.
        inputRow.addView(inputContainer, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        inputRow.addView(microButton, LayoutParams(buttonSize, buttonSize))
        inputRow.addView(sendButton, LayoutParams(buttonSize, buttonSize))

        attachButton.setOnClickListener {
            onPickerItemsClickListener?.onAddAttachmentsClicked(isPickerOpened)
        }
        sendButton.setOnClickListener {
            if (isSendEnabled) {
                // An empty string is sent when no message field can be found.
                onPickerItemsClickListener?.onSendMessageClicked(messageEdit()?.text?.toString() ?: "")
            }
        }
        // Returning true consumes every event, so the microphone never gets an ordinary click.
        // Pressing starts a recording, lifting sends it, and a cancelled gesture drops it.
        microButton.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                // When the permission is missing, this press only asks for it, and the following
                // ACTION_UP finds no recorder.
                MotionEvent.ACTION_DOWN -> startRecordingIfAllowed()
                MotionEvent.ACTION_UP -> stopRecording(true)
                MotionEvent.ACTION_CANCEL -> stopRecording(false)
            }
            true
        }
    }

    /**
     * The fragment's view is searched first, then this layout. The moved XML field still sits
     * inside inputContainer, so findViewById here reaches it.
     */
    private fun messageEdit(): EditText? =
            fragment?.view?.findViewById(R.id.message_et) ?: findViewById(R.id.message_et)

    /**
     * With no text the microphone is offered, otherwise the send button.
     */
    private fun syncSendAndMicro(isTextEmpty: Boolean) {
        microButton.visibility = if (isTextEmpty) View.VISIBLE else View.GONE
        sendButton.visibility = if (isTextEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Nothing starts while sending is disabled or no fragment is set. The matching ACTION_UP then
     * finds no recorder and does nothing.
     */
    private fun startRecordingIfAllowed() {
        if (!isSendEnabled) return
        val host = fragment ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startRecording()
        } else {
            // Recording starts with the next press once the permission is granted.
            audioPermissionHelper = PermissionHelper(Manifest.permission.RECORD_AUDIO,
                    object : OnPermissionGrantedListener {
                        override fun onPermissionGranted() {
                            Timber.d("Record audio permission granted")
                        }
                    },
                    object : OnPermissionDeniedListener {
                        override fun onPermissionDenied() {
                            Timber.d("Record audio permission denied")
                        }
                    })
            // Each press made without the permission replaces the earlier helper with a new one.
            // Its callbacks only log.
            audioPermissionHelper?.attemptRequestPermissions(host)
        }
    }

    private fun startRecording() {
        // The millisecond timestamp gives each recording its own name. The file is deleted in
        // stopRecording unless it is handed to the listener.
        val file = File(context.cacheDir, "voice_${System.currentTimeMillis()}.m4a")
        val mediaRecorder = MediaRecorder()
        try {
            // The calls follow the order MediaRecorder requires: source, format, encoder, output
            // file, then prepare and start. Calls made out of order throw IllegalStateException,
            // which the RuntimeException branch catches.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: IOException) {
            Timber.e(e, "Voice recording can't start")
            mediaRecorder.release()
            return
        } catch (e: RuntimeException) {
            Timber.e(e, "Voice recording can't start")
            mediaRecorder.release()
            return
        }
        // State is stored only after start() succeeded, so a failed start leaves the fields null
        // and stopRecording returns at once.
        recorder = mediaRecorder
        recordFile = file
        recordStartTime = System.currentTimeMillis()
        microButton.alpha = RECORDING_ALPHA
    }

    /**
     * A recording shorter than MIN_RECORD_DURATION_MS is dropped, as is any recording when send is
     * false.
     */
    private fun stopRecording(send: Boolean) {
        // With no recording running, stray stop calls do nothing. Examples are ACTION_UP after a
        // failed start and onDetachedFromWindow.
        val mediaRecorder = recorder ?: return
        val file = recordFile
        // The fields are cleared before stop(), so the state is reset even when stop() throws.
        recorder = null
        recordFile = null
        microButton.alpha = if (isSendEnabled) 1f else DISABLED_ALPHA
        // For example, lifting 800 ms after the start gives a duration of 800, which is below
        // 1000. The file is then deleted even when send is true.
        val duration = System.currentTimeMillis() - recordStartTime
        var recorded = true
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // stop() fails when nothing was captured yet.
            Timber.e(e, "Voice recording stopped without data")
            recorded = false
        } finally {
            // release() runs whether or not stop() succeeded.
            mediaRecorder.release()
        }
        if (file == null) return
        // The file goes to the listener only when all three conditions hold; in every other case
        // it is deleted from the cache.
        if (send && recorded && duration >= MIN_RECORD_DURATION_MS) {
            onPickerItemsClickListener?.onUriReceived(Uri.fromFile(file), ServerAttachmentType.AUDIO)
        } else {
            file.delete()
        }
    }

    /**
     * Converts dp to pixels and truncates the result: 44 dp is 88 px at density 2.0 and 66 px at
     * density 1.5.
     */
    private fun dp(value: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    companion object {
        private const val PICKER_OPENED_STATE = "CHAT_BOTTOM_PICKER_OPENED"
        /**
         * PickerOpenerHelper uses request codes 0 to 3.
         */
        private const val REQUEST_LOCATION = 4
        // The shortest press, measured from a successful start(), whose recording is still sent.
        private const val MIN_RECORD_DURATION_MS = 1000L
        private const val BUTTON_SIZE_DP = 44f
        private const val BUTTON_PADDING_DP = 10f
        private const val PANEL_PADDING_DP = 8f
        private const val PICKER_TEXT_SIZE_SP = 13f
        // Dims both send and microphone while sending is disabled. stopRecording also restores it
        // on the microphone.
        private const val DISABLED_ALPHA = 0.4f
        // Dims the microphone for as long as a recording runs.
        private const val RECORDING_ALPHA = 0.5f
    }
}
