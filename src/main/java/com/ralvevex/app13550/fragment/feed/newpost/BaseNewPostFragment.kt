/*
 * Runs a screen for writing a new feed post or editing an existing one, with text, up to four
 * photo or video attachments and an Open Graph preview. onViewCreated chooses a
 * FeedOperationBehavior from the arguments: EditPostOperation when a FeedModel is passed under
 * EDITING_FEED_EXTRA, otherwise NewPostOperation. Each behavior fills its own model and hands it
 * to the presenter. When makeRequest is called, editing is locked and local attachments are
 * uploaded one at a time; each onUploadSuccess starts the next upload until none remain, and then
 * the post request is sent. The attachments list is shared by the adapter, the upload chain and
 * saved state, so each change to it is followed by notifyDataSetChanged.
 */
package com.ralvevex.app13550.fragment.feed.newpost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.ImageCropActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.account.usernamephonesetter.UserDataPopupHelper
import com.ralvevex.app13550.model.OpenGraph
import com.ralvevex.app13550.model.feed.EditFeedModel
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.feed.NewFeedModel
import com.ralvevex.app13550.model.file.FeedAttachment
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.UploadedFileModel
import com.ralvevex.app13550.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13550.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13550.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13550.util.AdjustKeyboardUtil
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.showKeyboard
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.picker.PickerOpenerHelper
import com.ralvevex.app13550.util.picker.ResourceUriListener
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.toast.showToast
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.view.feed.BaseNewPostOgView

import de.hdodenhof.circleimageview.CircleImageView

import rx.Observable

import timber.log.Timber

/**
 * Subclasses supply the layout, the title handling and the recycler's layout manager. Passing this
 * to addTextChangedListener means the contract makes the fragment a TextWatcher.
 */
abstract class BaseNewPostFragment : BaseFragment(), NewPostContract.View {

    val toolbar by view<Toolbar>(R.id.toolbar)
    val contentRoot by view<ConstraintLayout>(R.id.contentRoot)
    val userImage by view<CircleImageView>(R.id.userImage)
    private val commentView by view<EditText>(R.id.commentText)
    val sendImage by view<ImageView>(R.id.sendImage)
    val attachmentsRecycler by view<RecyclerView>(R.id.attachmentsRecycler)
    private val ogTagViewContainer by view<FrameLayout>(R.id.ogContainer)

    /**
     * Set in onAttach by casting the host context, so the host must implement MenuController or
     * onAttach throws ClassCastException.
     */
    protected lateinit var menuController : MenuController
    private lateinit var attachmentAdapter : RecyclerView.Adapter<*>
    /**
     * The same list object is handed to PostAttachmentAdapter, so it is changed in place (clear,
     * addAll, add, remove) and never replaced after initRecycler.
     */
    protected lateinit var attachments : ArrayList<FeedAttachment>
    internal lateinit var presenter: NewPostContract.Presenter
    private lateinit var operationBehavior: FeedOperationBehavior
    /**
     * The edited feed's attachments; deleting an attachment also removes its server entry from
     * here.
     */
    private var serverAttachments : MutableList<ServerAttachment>? = null
    /**
     * True when onCreateView received saved state, so that initViewsFromArgs keeps the restored
     * list instead of rebuilding it from the feed.
     */
    private var attachmentsRestored = false
    /**
     * The local attachment last passed to presenter.upload; the upload callbacks update this one,
     * so only one upload is tracked at a time.
     */
    private var uploadingAttachment: AttachmentModel? = null
    private val takePhoto by view<View>(R.id.takePhoto)
    private val pickPhotos by view<View>(R.id.pickPhotos)
    private val takeVideo by view<View>(R.id.takeVideo)
    private val pickVideos by view<View>(R.id.pickVideos)
    /**
     * Each picker gets a listener bound to its attachment type, so every URI it returns becomes a
     * local IMAGE or VIDEO attachment.
     */
    private val pickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(createUriListener(ServerAttachmentType.IMAGE))
            .addVideoPicker(createUriListener(ServerAttachmentType.VIDEO))

    override fun isDrawerEnabled() = false

    /**
     * Called with the description when an edit starts and with the full text on every change; by
     * default it does nothing.
     */
    protected open fun initSendImageColor(desc: String) {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(TAG).v("onAttach")
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        Timber.tag(TAG).v("onCreateView")
        // After recreation the list comes back from the bundle written in onSaveInstanceState;
        // otherwise it starts empty.
        attachments = savedInstanceState?.getParcelableArrayList<FeedAttachment>(PARAM_ATTACHMENTS) ?: ArrayList()
        attachmentsRestored = savedInstanceState != null
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")
        // The presenter needs menuController from onAttach, and it must exist before
        // initViewsFromArgs, which may call presenter.setOgiExists.
        presenter = NewPostPresenter(this, menuController)
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)
        // Must run before initRecycler so that the feed's attachments are in the list the adapter
        // receives, and before onResume, which reads operationBehavior.
        initViewsFromArgs()
        initUserImage()
        initRecycler()
        setListeners()
    }

    private fun initViewsFromArgs() {
        val editingFeed = arguments?.getParcelable<FeedModel>(EDITING_FEED_EXTRA)
        if (editingFeed != null) {
            operationBehavior = EditPostOperation(editingFeed.id)
            commentView.setText(editingFeed.description)
            serverAttachments = editingFeed.attachments?.toMutableList()
            // When the edited feed has attachments and onCreateView restored nothing from saved
            // state, the list is built from them.
            if (!attachmentsRestored && serverAttachments?.isNotEmpty() == true) {
                attachments.clear()
                attachments.addAll(
                        serverAttachments!!.map { FeedAttachment.newServerAttachmentInstance(it) }
                )
            }
            val description = editingFeed.description
            if (!description.isNullOrEmpty()) initSendImageColor(description!!)

            // An existing preview is shown and the presenter is told that one exists.
            editingFeed.openGraph?.let {
                val ogView = this.ogView
                setupOgView(ogView, it)
                presenter.setOgiExists(true)

            }
        }
        else {
            // A new post starts empty, with the comment field focused and the keyboard open.
            operationBehavior = NewPostOperation()
            commentView.requestFocus()
            commentView.showKeyboard()
        }
    }

    private fun initUserImage() {
        val account = menuController.accountManager.restoreAccount()
        // Without an account or an image name, the local placeholder is shown instead of
        // downloading.
        if (account != null && !account.imageName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(userImage, account.imageName!!, R.drawable.image_placeholder)
        }
        else {
            userImage.setImageResource(R.drawable.placeholder_user_image)
        }
    }

    private fun setListeners() {
        val buttons = arrayOf(takePhoto, pickPhotos, takeVideo, pickVideos)
        // All four buttons share one handler, which dispatches by view id.
        buttons.forEach { it.setOnClickListener { view -> onAttachOptionClicked(view) } }

        commentView.addTextChangedListener(this)

        sendImage.setOnClickListener({
            // Whitespace-only text is trimmed to empty and only gives the info toast.
            val commentText = commentView.text.toString().trim()
            if (commentText.isNotEmpty()) {
                UserDataPopupHelper.showEnterUserDataPopupIfNecessary(commentText, menuController, fragmentManager!!, this)
            }
            else showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
        })
    }

    private fun onAttachOptionClicked(view: View) {
        // The limit is checked only when a picker is opened: with 4 items, any option shows the
        // toast and opens nothing.
        if (attachments.size >= ATTACHMENT_LIMIT) {
            showToast(context!!, getString(R.string.YOU_HAVE_REACHED_MAXIMUM_ATTACHMENTS, ATTACHMENT_LIMIT), ToastType.INFO)
            return
        }
        when (view.id) {
            R.id.pickPhotos -> pickerOpenerHelper.openGalleryPhotoPicker(this)
            R.id.pickVideos -> pickerOpenerHelper.openGalleryVideoPicker(this)
            R.id.takePhoto -> pickerOpenerHelper.openPhotoCamera(this)
            R.id.takeVideo -> pickerOpenerHelper.openVideoCamera(this)
        }
    }

    override fun afterTextChanged(editable: Editable) {
        initSendImageColor(editable.toString())
        // Each edit sends the whole current text to the presenter for a preview lookup.
        presenter.executeOgiRequest(editable.toString())
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, before: Int) {

    }

    /**
     * Built in onViewCreated for each new view, before onStart uses it.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    /**
     * The keyboard adjustment is active only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    private fun initRecycler() {
        attachmentsRecycler.setHasFixedSize(true)
        attachmentsRecycler.layoutManager = createLayoutManager()
        attachmentsRecycler.addItemDecoration(HorizontalSpaceItemDecoration(attachmentsRecycler.context))

        // The fragment is passed as the adapter's listener, which routes delete and crop taps to
        // onAttachmentDeleteClicked and onAttachmentCropClicked.
        val adapter = PostAttachmentAdapter(attachments, menuController, this, this)
        attachmentAdapter = adapter
        attachmentsRecycler.adapter = adapter
    }

    /**
     * Also used by the picker listeners, so picked media is added at the end of the list.
     */
    fun addLocalAttachment(attachment: AttachmentModel) {
        attachments.add(FeedAttachment.newLocalAttachmentInstance(attachment))
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The picker helper saves its own state here as well, and that state is read back in
        // onActivityCreated.
        outState.putParcelableArrayList(PARAM_ATTACHMENTS, attachments)
        pickerOpenerHelper.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let { pickerOpenerHelper.restoreState(it) }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        // The title is set again on every resume from the chosen behavior, such as NEW_POST or
        // EDIT_POST.
        setToolbarTitle(getString(operationBehavior.screenTitleId()))
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")
        activity?.hideKeyboard()
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.tag(TAG).v("onRequestPermissionsResult")
        // The helper receives only the request code and the results, and the permission names are
        // dropped.
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.tag(TAG).v("onActivityResult")
        // Only a successful crop is handled here; a cancelled crop, like every other result, goes
        // to the picker helper.
        if (requestCode == REQUEST_IMAGE_CROP && resultCode == Activity.RESULT_OK) {
            getImageCropResult(data!!)
        }
        else {
            pickerOpenerHelper.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    // Replaces the attachment of the original image with the cropped one
    private fun getImageCropResult(data: Intent) {
        val cropResult = ImageCropActivity.getResult(data)
        val newUri = Uri.parse(cropResult.croppedImage)
        val oldUri = Uri.parse(cropResult.originalImage)
        // The first local item whose URI matches the original is deleted through
        // onAttachmentDeleteClicked, which also cancels an upload in progress. Example: [A, B, C]
        // with B cropped becomes [A, C, B'].
        Observable.just(attachments)
                .flatMap { Observable.from(it) }
                .takeFirst { it.localAttachment?.fileUri == oldUri }
                .subscribe {
                    onAttachmentDeleteClicked(it)
                }
        // The cropped image is added even when no original matched.
        addAttachment(newUri, ServerAttachmentType.IMAGE)
    }

    private fun addAttachment(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        addLocalAttachment(AttachmentModel(resourceUri, attachmentType))
    }

    override fun makeRequest(feedMessage: String) {
        operationBehavior.setText(feedMessage)
        disableCommentEdit()
        // Any attachment sends the call through the upload chain, even when all are uploaded; the
        // chain then goes straight to the request.
        if (!attachments.isEmpty()) uploadAttachments()
        else operationBehavior.makeRequest(presenter)
    }

    private fun uploadAttachments() {
        // Each call handles one attachment, and onUploadSuccess calls back here until this returns
        // null.
        val attachmentNotUploaded = nextAttachmentToUpload()
        if (attachmentNotUploaded != null) {
            uploadingAttachment = attachmentNotUploaded
            // The flag is set only when it is not already set, and the adapter is refreshed to
            // show progress.
            if (!attachmentNotUploaded.isUploading) {
                attachmentNotUploaded.isUploading = true
                attachmentAdapter.notifyDataSetChanged()
            }
            presenter.upload(attachmentNotUploaded)
        }
        else {
            operationBehavior.setAttachments(prepareAttachmentsForServer())
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * One entry per attachment, in list order; entries can be null where a server item has none.
     * NewPostOperation keeps the nulls, and EditPostOperation drops them.
     */
    private fun prepareAttachmentsForServer() : ArrayList<ServerAttachment?> {
        return ArrayList(
                attachments.map { createAttachmentForServer(it) }
        )
    }

    private fun createAttachmentForServer(attachment: FeedAttachment): ServerAttachment? {
        val localAttachment = attachment.localAttachment

        if (localAttachment != null) {
            return fromLocalAttachment(localAttachment)
        }
        else {
            return attachment.serverAttachment
        }
    }

    /**
     * When no uploaded file is recorded, the returned attachment has none of its fields set.
     */
    private fun fromLocalAttachment(localAttachment: AttachmentModel): ServerAttachment {
        val postAttachment = ServerAttachment()

        val uploadedFile = localAttachment.uploadedFile
        if (uploadedFile != null) {
            postAttachment.fileName = uploadedFile.fileName
            postAttachment.thumbnail = uploadedFile.thumbnail
            postAttachment.displayName = uploadedFile.displayName
            postAttachment.type = localAttachment.type
        }

        return postAttachment
    }

    private fun nextAttachmentToUpload(): AttachmentModel? {
        // Server-backed items are skipped, so the first local item without an uploaded file is
        // returned, or null when none is left.
        return attachments.firstOrNull { it.localAttachment != null && !it.localAttachment.isUploadedFileExists() }
                ?.localAttachment
    }

    /**
     * Reverses disableCommentEdit and is used after an error or a cancelled upload, so the user
     * can try again.
     */
    private fun enableCommentEdit() {
        sendImage.isEnabled = true
        commentView.isClickable = true
        commentView.isFocusable = true
        commentView.isFocusableInTouchMode = true
        commentView.setTextColor(ContextCompat.getColor(activity!!, android.R.color.black))
    }

    private fun disableCommentEdit() {
        sendImage.isEnabled = false
        commentView.isClickable = false
        commentView.isFocusable = false
        commentView.isFocusableInTouchMode = false
        // While a request runs, the send button and the text field stop reacting, and the text is
        // greyed.
        commentView.setTextColor(ContextCompat.getColor(activity!!, R.color.edit_text_color_disabled))
    }

    override fun onFeedPostSuccess() {
        Timber.tag(TAG).v("onFeedPostSuccess")
        showToast(context!!, R.string.FEED_WAS_POSTED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
        // The rate dialog is attempted only after a new post, not after an edit.
        menuController.navigationController.attemptShowRateDialog()
    }

    override fun onFeedEditSuccess() {
        Timber.tag(TAG).v("onFeedEditSuccess")
        showToast(context!!, R.string.FEED_WAS_EDITED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
    }

    override fun onFeedRequestError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onFeedRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        // Attachments uploaded earlier keep their uploadedFile, so the next send skips them.
        enableCommentEdit()
    }

    override fun onUploadSuccess(uploadedFile: UploadedFileModel) {
        Timber.tag(TAG).v("onUploadSuccess")
        // The result is stored on the tracked attachment before the chain moves on to the next
        // one.
        uploadingAttachment?.uploadedFile = uploadedFile
        uploadingAttachment?.isUploading = false
        attachmentAdapter.notifyDataSetChanged()
        uploadAttachments()
    }

    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onUploadError")
        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
        // The failed attachment stays in the list without a file, so the next send retries it
        // first.
        uploadingAttachment?.isUploading = false
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onAttachmentDeleteClicked(attachment: FeedAttachment) {
        val localAttachment = attachment.localAttachment
        // Deleting the item that is uploading cancels the upload through the presenter and unlocks
        // editing.
        if (localAttachment != null && localAttachment.isUploading) {
            enableCommentEdit()
            presenter.cancelUpload()
        }
        // For a local item the server entry is null, so this removal finds nothing to remove.
        serverAttachments?.remove(attachment.serverAttachment)
        attachments.remove(attachment)
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * The preview data is stored in the behavior so it goes out with the request. Dismissing
     * clears it, removes the view and tells the presenter no preview exists.
     */
    override fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph) {
        operationBehavior.setOpenGraphData(ogModel)
        ogTagViewContainer.addView(ogView)
        ogView.bindModel(ogModel)
        ogView.setOnDismissListener({
            operationBehavior.setOpenGraphData(null)
            ogTagViewContainer.removeView(ogView)
            presenter.setOgiExists(false)
        })
    }

    /**
     * Called in onResume with the behavior's title string.
     */
    internal abstract fun setToolbarTitle(title: String)

    /**
     * Inflated by onCreateView.
     */
    internal abstract val layoutRes: Int

    /**
     * Used once, in initRecycler.
     */
    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    override fun onAttachmentCropClicked(attachment: AttachmentModel) {
        ImageCropActivity.startForResult(this, attachment.fileUri, REQUEST_IMAGE_CROP)
    }

    /**
     * Holds the differences between posting and editing, so that the fragment can fill and send
     * either model the same way.
     */
    interface FeedOperationBehavior {
        @StringRes fun screenTitleId(): Int

        fun setText(text: String)

        fun setAttachments(attachments: List<ServerAttachment?>)

        fun setOpenGraphData(openGraph: OpenGraph?)

        fun makeRequest(presenter: NewPostContract.Presenter)
    }

    /**
     * Sends a new feed through presenter.postFeed.
     */
    private class NewPostOperation : FeedOperationBehavior {
        private val newFeedModel = NewFeedModel()

        override fun setText(text: String) {
            newFeedModel.description = text
        }

        /**
         * Null entries are stored as they are.
         */
        override fun setAttachments(attachments: List<ServerAttachment?>) {
            newFeedModel.attachments = attachments
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.postFeed(newFeedModel)
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            newFeedModel.openGraph = openGraph
        }

        @StringRes
        override fun screenTitleId(): Int {
            return R.string.NEW_POST
        }
    }

    /**
     * The feed id is fixed at construction, and the request goes through presenter.editFeed.
     */
    private class EditPostOperation(feedId: Int) : FeedOperationBehavior {
        private val editFeedModel = EditFeedModel()

        init {
            editFeedModel.id = feedId
        }

        override fun setText(text: String) {
            editFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment?>) {
            // Null entries are dropped, so the edit model lists only real attachments.
            editFeedModel.attachments = attachments.filterNotNull()
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.editFeed(editFeedModel)
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            editFeedModel.openGraph = openGraph
        }

        @StringRes
        override fun screenTitleId(): Int {
            return R.string.EDIT_POST
        }
    }

    companion object {

        val TAG = BaseNewPostFragment::class.java.simpleName
        /**
         * Subclasses can use this key to put the FeedModel to edit into the arguments.
         */
        @JvmStatic
        protected val EDITING_FEED_EXTRA = "EDITING_FEED_EXTRA"

        private const val PARAM_ATTACHMENTS = "PARAM_ATTACHMENTS"
        /**
         * Used for the crop activity, and onActivityResult checks it before the picker helper gets
         * the result.
         */
        private const val REQUEST_IMAGE_CROP = 10
        /**
         * Maximum number of attachments at which onAttachOptionClicked stops opening pickers.
         */
        private const val ATTACHMENT_LIMIT = 4

        /**
         * Being an extension on the fragment, the listener calls addLocalAttachment on the
         * fragment that built the helper.
         */
        private fun BaseNewPostFragment.createUriListener(attachmentType: ServerAttachmentType): ResourceUriListener {
            return object : ResourceUriListener {
                override fun onUriReceived(uri: Uri) {
                    Timber.tag(TAG).v("attachmentType $attachmentType received $uri")
                    addLocalAttachment(AttachmentModel(uri, attachmentType))
                }
            }
        }
    }
}
