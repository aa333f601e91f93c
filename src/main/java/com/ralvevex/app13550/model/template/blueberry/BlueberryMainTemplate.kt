/*
 * Supplies the Blueberry look for the screens that AbstractMainTemplate drives: callers ask it for
 * ready fragments, RecyclerView view holders, layout and drawable resource ids, and for
 * brand-colored styling of a few given views. Every factory method builds its result on the spot,
 * either through a fragment's newInstance or by passing an inflated Blueberry layout to a view
 * holder's constructor. The class declares no properties, so no state is kept between calls and
 * the methods can be called in any order. Brand color comes from the MenuController or
 * BaseContract passed in and is never stored.
 */
package com.ralvevex.app13550.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.about.aboutus.BlueberryAboutUsFragment
import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13550.fragment.account.editprofile.BlueberryEditProfileFragment
import com.ralvevex.app13550.fragment.account.forgotpassword.BlueberryForgotPasswordFragment
import com.ralvevex.app13550.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13550.fragment.account.signup.BlueberrySignUpFragment
import com.ralvevex.app13550.fragment.account.usernamephonesetter.BlueberryUserDataInputDialog
import com.ralvevex.app13550.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13550.fragment.addon.BlueberryAddonFragment
import com.ralvevex.app13550.fragment.chat.history.BlueberryChatHistoryFragment
import com.ralvevex.app13550.fragment.chat.room.BlueberryChatRoomFragment
import com.ralvevex.app13550.fragment.chat.search.BlueberryChatSearchFragment
import com.ralvevex.app13550.fragment.events.calendar.BlueberryEventCalendarFragment
import com.ralvevex.app13550.fragment.events.details.BlueberryEventDetailsFragment
import com.ralvevex.app13550.fragment.events.list.BlueberryEventsFragment
import com.ralvevex.app13550.fragment.history.myappointmentinfo.BlueberryMyAppointmentInfoFragment
import com.ralvevex.app13550.fragment.history.mypurchaseinfo.BlueberryMyPurchaseInfoFragment
import com.ralvevex.app13550.fragment.profile.myprofile.blueberry.BlueberryMyProfileFragment
import com.ralvevex.app13550.fragment.profile.userprofile.BlueberryUserProfileFragment
import com.ralvevex.app13550.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13550.recycler.holder.chat.message.myfile.BlueberryMySingleFileMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mylocation.BlueberryMyLocationMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mymessage.BlueberryMyMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mysingleaudio.BlueberryMySingleAudioMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mysingleimage.BlueberryMySingleImageMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mysinglevideo.BlueberryMySingleVideoMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodyfile.BlueberrySomebodySingleFileMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodylocation.BlueberrySomebodyLocationMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleaudio.BlueberrySomebodySingleAudioMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleimage.BlueberrySomebodySingleImageMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodysinglevideo.BlueberrySomebodySingleVideoMessageViewHolder
import com.ralvevex.app13550.recycler.holder.event.calendar.BlueberryEventCalendarItemViewHolder
import com.ralvevex.app13550.recycler.holder.history.appointment.BlueberryMyAppointmentListViewHolder
import com.ralvevex.app13550.recycler.holder.history.purchase.purchaseinfoproduct.BlueberryMyPurchaseInfoProductViewHolder
import com.ralvevex.app13550.recycler.holder.history.purchase.purchaselist.BlueberryMyPurchaseListViewHolder
import com.ralvevex.app13550.recycler.holder.history.wish.BlueberryMyWishListViewHolder
import com.ralvevex.app13550.recycler.holder.page.itemsingle.BlueberryItemSinglePageViewHolder
import com.ralvevex.app13550.util.colorizeButtons
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13550.util.extension.android.inflate
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.stylefactory.roundCheckbox

/**
 * Each override returns the Blueberry-specific subtype where one exists, so callers holding this
 * concrete class get the narrower type without casting.
 */
class BlueberryMainTemplate : AbstractMainTemplate() {

    /**
     * The event list and the calendar take no arguments, while details need the id of the event to
     * show.
     */
    override fun createEventsFragment(): BlueberryEventsFragment {
        return BlueberryEventsFragment.newInstance()
    }

    /**
     * The eventId is handed to newInstance unchanged; no range check happens here.
     */
    override fun createEventDetailsFragment(eventId: Long): BlueberryEventDetailsFragment {
        return BlueberryEventDetailsFragment.newInstance(eventId)
    }

    override fun createEventCalendarFragment(): BlueberryEventCalendarFragment {
        return BlueberryEventCalendarFragment.newInstance()
    }

    /**
     * The view holder is built on an item_event_calendar_blueberry view inflated against parent
     * and also keeps the menuController it is given.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryEventCalendarItemViewHolder {
        return BlueberryEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_blueberry),
                menuController)
    }

    /**
     * The round background is set first and colorizeButtons runs after it, so the brand color step
     * receives the button with the round drawable already in place.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.setBackgroundResource(R.drawable.background_round_btn)
        colorizeButtons(menuController.brandColor, button)
    }

    override fun createEditProfileFragment(): BlueberryEditProfileFragment {
        return BlueberryEditProfileFragment.newInstance()
    }

    override fun createChatHistoryFragment(): BlueberryChatHistoryFragment {
        return BlueberryChatHistoryFragment.newInstance()
    }

    override fun createChatSearchFragment(): BlueberryChatSearchFragment {
        return BlueberryChatSearchFragment.newInstance()
    }

    /**
     * Returns the same layout as getChatSearchConversationItemLayoutId, so the two kinds of
     * conversation rows look identical; changing one layout changes both.
     */
    override fun getConversationItemLayoutId(): Int {
        return R.layout.item_blueberry_search_conversation
    }

    override fun createChatRoomFragment(conversationData: ChatConversationData): BlueberryChatRoomFragment {
        return BlueberryChatRoomFragment.newInstance(conversationData)
    }

    /**
     * A fixed white is returned for other people's bubbles whatever the brand color is; the
     * menuController argument is not read.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int {
        return Color.WHITE
    }

    /**
     * The safe call skips the work when the message has no photo view; otherwise isMineMsg is
     * passed straight to visibleIf.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.visibleIf(isMineMsg)
    }

    override fun getChatRoomDateLayoutId(): Int {
        return R.layout.item_chat_date_blueberry
    }

    /**
     * Returns a plain 0 rather than a drawable id, unlike the icon getters below that return real
     * drawable resources.
     */
    override fun getChatRoomMessageEditTextBackground(): Int {
        return 0
    }

    override fun getChatRoomAttachmentIcon(): Int {
        return R.drawable.ic_plus_circle
    }

    override fun getChatRoomMicroIcon(): Int {
        return R.drawable.ic_record_mic
    }

    /**
     * Holders for the user's own messages receive the MessagesActionCallback together with the
     * menuController, so taps on one's own messages can reach the adapter.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController,
                                                parent: ViewGroup,
                                                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMyMessageViewHolder {
        return BlueberryMyMessageViewHolder(parent.inflate(R.layout.item_my_message_blueberry),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyMessageLayoutId(): Int {
        return R.layout.item_somebody_message_blueberry
    }

    /**
     * getDimension returns the resource value already scaled to pixels for the current display, as
     * a float.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float {
        return context.resources.getDimension(R.dimen.chat_room_message_corner_radius_blueberry)
    }

    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController,
                                                    parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleImageMessageViewHolder {
        return BlueberryMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_blueberry),
                menuController, onMessageItemClicked)
    }

    /**
     * Holders for other people's messages get no MessagesActionCallback, only the inflated view
     * and the menuController; the same split holds for the audio, location, video and file pairs
     * below.
     */
    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController,
                                                          parent: ViewGroup): BlueberrySomebodySingleImageMessageViewHolder {
        return BlueberrySomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_blueberry),
                menuController)
    }

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController,
                                                    parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleAudioMessageViewHolder {
        return BlueberryMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_blueberry),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleAudioMessageViewHolder {
        return BlueberrySomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_blueberry),
                menuController)
    }

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController,
                                                 parent: ViewGroup,
                                                 onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMyLocationMessageViewHolder {
        return BlueberryMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_blueberry),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController,
                                                       parent: ViewGroup): BlueberrySomebodyLocationMessageViewHolder {
        return BlueberrySomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_blueberry),
                menuController)
    }

    override fun getChatRoomMyVideoViewHolder(menuController: MenuController,
                                              parent: ViewGroup,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleVideoMessageViewHolder {
        return BlueberryMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_blueberry),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController,
                                                    parent: ViewGroup): BlueberrySomebodySingleVideoMessageViewHolder {
        return BlueberrySomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_blueberry),
                menuController)
    }

    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup,
                                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleFileMessageViewHolder {
        return BlueberryMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_blueberry),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController,
                                                         parent: ViewGroup): BlueberrySomebodySingleFileMessageViewHolder {
        return BlueberrySomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_blueberry),
                menuController)
    }

    /**
     * The eight bubble getters pair mine and other with top, middle, bottom and single, and each
     * returns its own drawable from the chat_mine_ or chat_other_ family.
     */
    override fun getChatRoomMineTopBgDrawable(): Int {
        return R.drawable.chat_mine_top_msg_bg
    }

    override fun getChatRoomMineMiddleBgDrawable(): Int {
        return R.drawable.chat_mine_middle_msg_bg
    }

    override fun getChatRoomMineBottomBgDrawable(): Int {
        return R.drawable.chat_mine_bottom_msg_bg
    }

    override fun getChatRoomMineSingleBgDrawable(): Int {
        return R.drawable.chat_mine_single_msg_bg
    }

    override fun getChatRoomOtherTopBgDrawable(): Int {
        return R.drawable.chat_other_top_msg_bg
    }

    override fun getChatRoomOtherMiddleBgDrawable(): Int {
        return R.drawable.chat_other_middle_msg_bg
    }

    override fun getChatRoomOtherBottomBgDrawable(): Int {
        return R.drawable.chat_other_bottom_msg_bg
    }

    override fun getChatRoomOtherSingleBgDrawable(): Int {
        return R.drawable.chat_other_single_msg_bg
    }

    /**
     * The appId is passed to newInstance unchanged.
     */
    override fun createAboutUsFragment(appId: Int): BlueberryAboutUsFragment {
        return BlueberryAboutUsFragment.newInstance(appId)
    }

    override fun getAppDataLayoutId(): Int {
        return R.layout.item_blueberry_about_data
    }

    /**
     * The addon screen is opened for one item, identified by itemId.
     */
    override fun createAddonFragment(itemId: Int): BlueberryAddonFragment {
        return BlueberryAddonFragment.newInstance(itemId)
    }

    /**
     * The same placeholder drawable serves every place the abstract template asks for one.
     */
    override fun getPlaceholderImage(): Int {
        return R.drawable.ic_blueberry_placeholder
    }

    override fun getItemTextLinkLayoutId(): Int {
        return R.layout.item_section_text_link_blueberry
    }

    override fun getItemMultiSelectionLayoutId(): Int {
        return R.layout.item_multi_section_layout_blueberry
    }

    /**
     * The single-page section holder gets the inflated item_single_page_section_blueberry view and
     * the menuController.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryItemSinglePageViewHolder {
        return BlueberryItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_blueberry), menuController)
    }

    /**
     * The round checkbox drawable, tinted from the brand color, is put in the end slot: right of
     * the text in left-to-right layouts and left of it in right-to-left ones, at its intrinsic
     * size; the start, top and bottom slots are cleared by the nulls.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        checkedTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                roundCheckbox(checkedTextView.context, menuController.brandColor), null)
    }

    override fun getScheduleLayoutId(): Int {
        return R.layout.item_blueberry_schedule
    }

    /**
     * No arguments are needed; the dialog is created bare.
     */
    override fun createUserNamePhonePopup(): BlueberryUserDataInputDialog {
        return BlueberryUserDataInputDialog.newInstance()
    }

    /**
     * Sign-up receives the OnLoginCompletedListener so it can report a finished login;
     * forgot-password takes none.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BlueberrySignUpFragment {
        return BlueberrySignUpFragment.newInstance(onLoginCompletedListener)
    }

    override fun getForgotPasswordFragment(): BlueberryForgotPasswordFragment {
        return BlueberryForgotPasswordFragment.newInstance()
    }

    /**
     * The only fragment here without a Blueberry subtype, so social web login looks the same as in
     * any template that returns this class.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
        return WebSocialLoginFragment.newInstance(onLoginCompletedListener)
    }

    /**
     * Unlike sign-up and social login, the login popup is created without an
     * OnLoginCompletedListener.
     */
    override fun createLoginPopupFragment(): BlueberryLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    /**
     * The brand color is read from the BaseContract given, not from a MenuController, and is
     * applied to the view's background shape.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.colorizeBackgroundShape(baseContract.brandColor)
    }

    /**
     * focusTab is passed on as is; the tab numbers used by getTabIcon below are the natural values
     * for it.
     */
    override fun createMyProfileFragment(focusTab: Int): BlueberryMyProfileFragment {
        return BlueberryMyProfileFragment.newInstance(focusTab)
    }

    override fun getTabLayoutId(): Int {
        return R.layout.item_my_tab_category_blueberry
    }

    // 0: my posts, 1: purchases, 2: appointments, 3: wish list
    override fun getTabIcon(categoryType: Int): Int {
        // Any value outside 0 to 3, for example 4 or -1, reaches else and throws
        // IllegalArgumentException instead of returning a default icon.
        return when (categoryType) {
            0 -> R.drawable.ic_profile_my_posts
            1 -> R.drawable.ic_profile_purchases
            2 -> R.drawable.ic_profile_appointments
            3 -> R.drawable.ic_profile_wishes
            else -> throw IllegalArgumentException("CategoryType is not supported")
        }
    }

    /**
     * userId selects whose profile is shown; it is passed to newInstance unchanged.
     */
    override fun createUserProfileFragment(userId: Int): BlueberryUserProfileFragment {
        return BlueberryUserProfileFragment.newInstance(userId)
    }

    /**
     * The feed list gets vertical spacing between items, while the wish list below gets no
     * decoration at all.
     */
    override fun createMyFeedListItemDecoration(context: Context): VerticalSpaceItemDecoration {
        return VerticalSpaceItemDecoration(context)
    }

    /**
     * The only history holder built from the inflated view alone, with no menuController, so it
     * has no brand color to use.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BlueberryMyPurchaseListViewHolder {
        return BlueberryMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_blueberry))
    }

    override fun createMyPurchaseInfoFragment(purchaseId: Int): BlueberryMyPurchaseInfoFragment {
        return BlueberryMyPurchaseInfoFragment.newInstance(purchaseId)
    }

    /**
     * The product row holder keeps the menuController; its ingredient rows use the plain layout id
     * returned next.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyPurchaseInfoProductViewHolder {
        return BlueberryMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_blueberry),
                menuController)
    }

    override fun getPurchaseInfoProductIngredientLayoutId(): Int {
        return R.layout.item_purchase_info_ingredient_blueberry
    }

    /**
     * The appointment row holder gets the inflated item_my_appointment_blueberry view and the
     * menuController.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup,
                                                          menuController: MenuController): BlueberryMyAppointmentListViewHolder {
        return BlueberryMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_blueberry),
                menuController)
    }

    /**
     * appointmentId is handed to newInstance unchanged.
     */
    override fun createMyAppointmentInfoFragment(appointmentId: Int): BlueberryMyAppointmentInfoFragment {
        return BlueberryMyAppointmentInfoFragment.newInstance(appointmentId)
    }

    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyWishListViewHolder {
        return BlueberryMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_blueberry), menuController)
    }

    /**
     * Nothing? is a narrower return type that only null fits, so this override can never hand back
     * a decoration and callers must cope with null.
     */
    override fun getMyWishListItemDecoration(context: Context): Nothing? {
        return null
    }

    /**
     * fragment_swipable_layout_blueberry is used only for the feed list; the wish list below has
     * its own page layout.
     */
    override fun getMyFeedListFragmentLayoutId(): Int {
        return R.layout.fragment_swipable_layout_blueberry
    }

    /**
     * The plain wish list page: in the feed list's layout the list had only half of the page.
     */
    override fun getMyWishListFragmentLayoutId(): Int {
        return R.layout.fragment_my_wish_substance
    }

    /**
     * Purchases and appointments share fragment_history_recycler_layout_blueberry, so a change to
     * that layout shows on both pages.
     */
    override fun getMyPurchaseListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_blueberry
    }

    override fun getMyAppointmentsListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_blueberry
    }

    override fun initStrokeButton(button: Button, menuController: MenuController) {}

    override fun getChatSearchUserItemLayoutId(): Int {
        return R.layout.item_search_user_blueberry
    }

    /**
     * The delimiter row separates groups in chat search results; the layout name is used exactly
     * as it is spelled in resources.
     */
    override fun getChatSearchDelimiterLayoutId(): Int {
        return R.layout.item_chat_search_delimeter_blueberry
    }

    override fun getChatSearchConversationItemLayoutId(): Int {
        return R.layout.item_blueberry_search_conversation
    }

    /**
     * The service and staff rows of the appointment info page each have their own Blueberry
     * layout, returned here and by the next method.
     */
    override fun getMyAppointmentInfoServiceItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_service_blueberry
    }

    override fun getMyAppointmentInfoStaffItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_staff_blueberry
    }
}
