/*
 * Gives screens built on AbstractMainTemplate the "Substance" look by answering each template hook
 * with a Substance fragment, view holder, layout, drawable or color. Fragment hooks return new
 * instances from each fragment's newInstance factory and forward their arguments unchanged. View
 * holder hooks inflate a Substance item layout into the given parent and wrap it in the matching
 * holder. The other hooks return resource ids. Styling hooks read the brand gradient or brand
 * color from the MenuController or BaseContract they receive, so the same call gives different
 * colors per brand. The class has no fields and keeps no state, so hooks can be called in any
 * order and any number of times, and each factory call builds a new object.
 */
package com.ralvevex.app13550.model.template.substance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.about.aboutus.SubstanceAboutUsFragment
import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13550.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.app13550.fragment.account.forgotpassword.SubstanceForgotPasswordFragment
import com.ralvevex.app13550.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app13550.fragment.account.signup.SubstanceSignUpFragment
import com.ralvevex.app13550.fragment.account.usernamephonesetter.SubstanceUserDataInputDialog
import com.ralvevex.app13550.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13550.fragment.addon.SubstanceAddonFragment
import com.ralvevex.app13550.fragment.chat.history.SubstanceChatHistoryFragment
import com.ralvevex.app13550.fragment.chat.room.SubstanceChatRoomFragment
import com.ralvevex.app13550.fragment.chat.search.SubstanceChatSearchFragment
import com.ralvevex.app13550.fragment.events.calendar.SubstanceEventCalendarFragment
import com.ralvevex.app13550.fragment.events.details.SubstanceEventDetailsFragment
import com.ralvevex.app13550.fragment.events.list.SubstanceEventsFragment
import com.ralvevex.app13550.fragment.history.myappointmentinfo.SubstanceMyAppointmentInfoFragment
import com.ralvevex.app13550.fragment.history.mypurchaseinfo.SubstanceMyPurchaseInfoFragment
import com.ralvevex.app13550.fragment.profile.myprofile.substance.SubstanceMyProfileFragment
import com.ralvevex.app13550.fragment.profile.userprofile.SubstanceUserProfileFragment
import com.ralvevex.app13550.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13550.recycler.holder.chat.message.myfile.SubstanceMySingleFileMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mylocation.SubstanceMyLocationMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mymessage.SubstanceMyMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mysingleaudio.SubstanceMySingleAudioMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mysingleimage.SubstanceMySingleImageMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mysinglevideo.SubstanceMySingleVideoMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodyfile.SubstanceSomebodySingleFileMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodylocation.SubstanceSomebodyLocationMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleaudio.SubstanceSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleimage.SubstanceSomebodySingleImageMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodysinglevideo.SubstanceSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13550.recycler.holder.event.calendar.SubstanceEventCalendarItemViewHolder
import com.ralvevex.app13550.recycler.holder.history.appointment.SubstanceMyAppointmentListViewHolder
import com.ralvevex.app13550.recycler.holder.history.purchase.purchaseinfoproduct.SubstanceMyPurchaseInfoProductViewHolder
import com.ralvevex.app13550.recycler.holder.history.purchase.purchaselist.SubstanceMyPurchaseListViewHolder
import com.ralvevex.app13550.recycler.holder.history.wish.SubstanceMyWishListViewHolder
import com.ralvevex.app13550.recycler.holder.page.itemsingle.SubstanceItemSinglePageViewHolder
import com.ralvevex.app13550.util.extension.android.inflate
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.util.stylefactory.substanceButtonStrokeBg

/**
 * Every member overrides a hook of AbstractMainTemplate, so this class only picks resources and
 * concrete classes. The calling code in the abstract template and the screens decides when each
 * hook runs.
 */
class SubstanceMainTemplate : AbstractMainTemplate() {

    // common
    override fun initButton(button: Button, menuController: MenuController) {
        // Assigning background replaces whatever background the layout XML set. The new drawable
        // is built by substanceButtonBg from the button's own resources and the brand gradient.
        button.background = substanceButtonBg(button.resources, menuController.brandGradient)
    }

    /**
     * Outlined variant: the background comes from substanceButtonStrokeBg with the same brand
     * gradient. The text color is fixed to the Substance primary text color, not taken from the
     * brand, so the label keeps one color whatever gradient the brand uses. ContextCompat.getColor
     * resolves it against the button's context.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonStrokeBg(button.resources, menuController.brandGradient)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.text_color_primary_substance))
    }

    override fun getPlaceholderImage() = R.drawable.ic_substance_placeholder
    // end common

    //addon
    override fun createAddonFragment(itemId: Int) = SubstanceAddonFragment.newInstance(itemId)

    /**
     * In setCompoundDrawablesWithIntrinsicBounds the third argument is the right side, and 0 means
     * no drawable for the left, top and bottom. The selector drawable is one that can change its
     * image with the view's checked state. menuController is not used, so this icon gets no brand
     * color here.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_share_button, 0)
    }
    // end addon

    // events
    override fun createEventsFragment() = SubstanceEventsFragment.newInstance()

    override fun createEventDetailsFragment(eventId: Long) = SubstanceEventDetailsFragment.newInstance(eventId)

    override fun createEventCalendarFragment() = SubstanceEventCalendarFragment.newInstance()

    /**
     * Inflates the Substance calendar item layout under parent and gives the MenuController to the
     * holder. The override declares the concrete Substance holder type, which Kotlin allows as a
     * narrower return type than the abstract hook's.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceEventCalendarItemViewHolder {
        return SubstanceEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_substance), menuController)
    }
    //end events


    //chat
    override fun createEditProfileFragment() = SubstanceEditProfileFragment.newInstance()

    override fun createChatHistoryFragment() = SubstanceChatHistoryFragment.newInstance()

    override fun createChatSearchFragment() = SubstanceChatSearchFragment.newInstance()

    /**
     * conversationData is passed straight to the chat room fragment's factory. This template
     * neither reads nor copies it.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData) = SubstanceChatRoomFragment.newInstance(conversationData)

    /**
     * Other users' messages are tinted with the plain brand color, not the gradient. It is read
     * from menuController each time the hook is called.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController) = menuController.brandColor

    /**
     * isMineMsg is ignored, so the photo is made visible for both own and other users' messages.
     * When userPhoto is null, the safe call skips it and nothing is thrown.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.visible()
    }

    /**
     * This own-message holder, and each "My" holder below, receives the MessagesActionCallback.
     * The "Somebody" holders get only the MenuController, so in this template only the user's own
     * messages are given the action callback.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController,
                                                parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyMessageViewHolder =
            SubstanceMyMessageViewHolder(parent.inflate(R.layout.item_my_message_substance), menuController, onMessageItemClicked)

    /**
     * Reads chat_room_message_corner_radius_substance from the given context's resources as a
     * float. It is resolved on each call, not cached.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context) =
            context.resources.getDimension(R.dimen.chat_room_message_corner_radius_substance)

    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController,
                                                    parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
            SubstanceMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_substance),
                    menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController,
                                                          parent: ViewGroup) =
            SubstanceSomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_substance),
                    menuController)

    /**
     * Audio, location, video and file holders follow the same pattern: own-message holders take
     * parent, menuController and the callback, and each uses its own Substance layout.
     */
    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
            SubstanceMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_substance),
                    menuController, onMessageItemClicked)
    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup) =
            SubstanceSomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_substance), menuController)

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup,
                                                 onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
            SubstanceMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_substance),
                    menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup) =
            SubstanceSomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_substance),
                    menuController)

    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
            SubstanceMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_substance),
                    menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup) =
            SubstanceSomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_substance),
                    menuController)

    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup,
                                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
            SubstanceMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_substance),
                    menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup) =
            SubstanceSomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_substance),
                    menuController)

    override fun getChatRoomAttachmentIcon() = R.drawable.ic_attachment_subsance
    override fun getChatRoomMicroIcon() = R.drawable.ic_microphone_substance

    override fun getChatRoomDateLayoutId() = R.layout.item_chat_date_substance
    /**
     * All four "mine" background hooks (single, top, middle, bottom) return the same drawable. So
     * in this template a message's place in a run of consecutive messages does not change its
     * bubble.
     */
    override fun getChatRoomMineSingleBgDrawable() = R.drawable.chat_mine_msg_bg_substance
    override fun getChatRoomMineTopBgDrawable() = R.drawable.chat_mine_msg_bg_substance
    override fun getChatRoomMineMiddleBgDrawable() = R.drawable.chat_mine_msg_bg_substance
    override fun getChatRoomMineBottomBgDrawable() = R.drawable.chat_mine_msg_bg_substance

    /**
     * The four "other" hooks do the same with chat_other_msg_bg_substance. Other users' bubbles
     * look the same in every position and differ only from the mine drawable.
     */
    override fun getChatRoomOtherSingleBgDrawable() = R.drawable.chat_other_msg_bg_substance
    override fun getChatRoomOtherTopBgDrawable() = R.drawable.chat_other_msg_bg_substance
    override fun getChatRoomOtherMiddleBgDrawable() = R.drawable.chat_other_msg_bg_substance
    override fun getChatRoomOtherBottomBgDrawable() = R.drawable.chat_other_msg_bg_substance
    /**
     * The message input reuses the profile edit text background drawable, so a change to that
     * drawable also changes the chat input.
     */
    override fun getChatRoomMessageEditTextBackground() = R.drawable.background_profile_edit_edittext_substance
    // end chat

    override fun createAboutUsFragment(appId: Int) = SubstanceAboutUsFragment.newInstance(appId)

    override fun createUserNamePhonePopup() = SubstanceUserDataInputDialog.newInstance()

    /**
     * onLoginCompletedListener is forwarded unchanged to newInstance. The fragment, not this
     * template, keeps the reference.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener) =
            SubstanceSignUpFragment.newInstance(onLoginCompletedListener)

    override fun getForgotPasswordFragment() = SubstanceForgotPasswordFragment.newInstance()

    /**
     * Unlike the other fragment factories here, this returns WebSocialLoginFragment, which has no
     * Substance prefix. The listener is forwarded the same way as for sign-up.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener) =
            WebSocialLoginFragment.newInstance(onLoginCompletedListener)

    override fun createLoginPopupFragment() = SubstanceLoginDialogFragment.newInstance()

    /**
     * Uses the same builder as initButton, but takes the gradient from baseContract and also
     * passes background_social_login to substanceButtonBg. The result replaces the view's whole
     * background.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.background = substanceButtonBg(view.resources, baseContract.brandGradient, R.drawable.background_social_login)
    }

    /**
     * focusTab goes to the profile fragment as is. This class does not check whether it is a valid
     * tab.
     */
    override fun createMyProfileFragment(focusTab: Int) = SubstanceMyProfileFragment.newInstance(focusTab)

    /**
     * Returns -1 for every categoryType and ignores the argument, so callers get the same value
     * for all tabs.
     */
    override fun getTabIcon(categoryType: Int) = -1

    override fun getTabLayoutId() = R.layout.item_my_tab_category_substance
    override fun getMyFeedListFragmentLayoutId() = R.layout.fragment_profile_feed_layout_substance

    override fun createUserProfileFragment(userId: Int) = SubstanceUserProfileFragment.newInstance(userId)

    /**
     * The feed list divider uses the feed-specific line drawable. ContextCompat.getDrawable's
     * result is typed as nullable and is passed straight into LineDividerItemDecorator.
     */
    override fun createMyFeedListItemDecoration(context: Context): LineDividerItemDecorator =
            LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_substance_feed_line_divider))

    /**
     * The purchase list and appointment list screens return the same fragment layout,
     * fragment_history_recycler_layout_substance. Editing that layout changes both screens.
     */
    override fun getMyPurchaseListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_substance

    /**
     * Of all the holder factories in this class, only the purchase list holder is built without a
     * MenuController.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup) =
            SubstanceMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_substance))

    override fun createMyPurchaseInfoFragment(purchaseId: Int) = SubstanceMyPurchaseInfoFragment.newInstance(purchaseId)

    /**
     * The product holder inside purchase details gets the MenuController, unlike the purchase list
     * holder above it.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController) =
            SubstanceMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_substance), menuController)

    override fun getMyAppointmentsListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_substance

    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController) =
            SubstanceMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_substance), menuController)

    override fun createMyAppointmentInfoFragment(appointmentId: Int) =
            SubstanceMyAppointmentInfoFragment.newInstance(appointmentId)

    override fun getMyWishListFragmentLayoutId() = R.layout.fragment_my_wish_substance

    /**
     * The wish list divider uses the profile line drawable, not the feed divider from
     * createMyFeedListItemDecoration. This hook also declares the broader
     * RecyclerView.ItemDecoration return type.
     */
    override fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration =
            LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_profile_line_divider))

    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController) =
            SubstanceMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_substance), menuController)

    /**
     * Inflates the single page section layout and passes menuController to the holder, following
     * the same inflate-then-wrap order as the other holder hooks.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup) =
            SubstanceItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_substance), menuController)

    override fun getItemTextLinkLayoutId() = R.layout.item_section_text_link_substance
    override fun getItemMultiSelectionLayoutId() = R.layout.item_multi_section_layout_substance

    override fun getAppDataLayoutId() = R.layout.item_substance_about_data
    override fun getPurchaseInfoProductIngredientLayoutId() = R.layout.item_purchase_info_ingredient_substance
    override fun getMyAppointmentInfoStaffItemLayoutId() = R.layout.item_my_appointment_info_staff_substance
    override fun getMyAppointmentInfoServiceItemLayoutId() = R.layout.item_my_appointment_info_service_substance
    /**
     * getConversationItemLayoutId and getChatSearchConversationItemLayoutId return the same
     * layout, item_substance_search_conversation. Editing that layout affects both lists.
     */
    override fun getConversationItemLayoutId() = R.layout.item_substance_search_conversation
    override fun getScheduleLayoutId() = R.layout.item_substance_schedule
    override fun getChatSearchUserItemLayoutId() = R.layout.item_search_user_substance
    override fun getChatSearchDelimiterLayoutId() = R.layout.item_chat_search_delimeter_substance
    override fun getChatSearchConversationItemLayoutId() = R.layout.item_substance_search_conversation
    /**
     * Other users' text messages are given as a layout id. Own text messages instead get a built
     * holder from getChatRoomMyMessageViewHolder.
     */
    override fun getChatRoomSomebodyMessageLayoutId() = R.layout.item_somebody_message_substance
}
