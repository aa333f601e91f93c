/*
 * Declares the contract a main-screen template subclass must fill, with no state and no method
 * bodies. Factory methods build fragments and RecyclerView view holders. Getters hand back Int
 * values for layouts, drawables and icons. Init and load methods style a view the caller passes in
 * and return nothing. Every member is abstract, so a concrete subclass must implement all of them,
 * and the class imposes no call order. Chat message holders come in pairs: the "My" variant takes
 * a MessagesActionCallback and the "Somebody" variant does not.
 */
package com.ralvevex.app13550.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13550.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13550.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app13550.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13550.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app13550.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app13550.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13550.fragment.addon.BaseAddonFragment
import com.ralvevex.app13550.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13550.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13550.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13550.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13550.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13550.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13550.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13550.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13550.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13550.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13550.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13550.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder
import com.ralvevex.app13550.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder
import com.ralvevex.app13550.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder
import com.ralvevex.app13550.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder
import com.ralvevex.app13550.recycler.holder.history.wish.BaseMyWishListViewHolder
import com.ralvevex.app13550.recycler.holder.page.itemsingle.BaseItemSinglePageViewHolder

/**
 * Has no constructor parameters and no fields, so a subclass instance is only a bundle of
 * overrides, and one instance can be reused for any number of calls.
 */
abstract class AbstractMainTemplate {

    abstract fun getPlaceholderImage(): Int

    abstract fun getTabLayoutId(): Int

    /**
     * Works only by side effect on the passed CheckedTextView. The MenuController is handed in for
     * the implementation's use.
     */
    abstract fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController)

    /**
     * The listener is passed straight into the factory, so any wiring between the returned
     * fragment and the login callback is left to the subclass.
     */
    abstract fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignUpFragment

    abstract fun getForgotPasswordFragment(): BaseForgotPasswordFragment

    /**
     * Kotlin forbids overrides from redeclaring a default value, so every subclass inherits
     * focusTab = 0, and a call with no argument passes 0 to the override.
     */
    abstract fun createMyProfileFragment(focusTab: Int = 0): BaseMyProfileFragment

    abstract fun createLoginPopupFragment(): BaseLoginDialogFragment

    /**
     * Takes the same OnLoginCompletedListener parameter as getSignUpFragment, so a caller can hand
     * one listener to both factories.
     */
    abstract fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment

    /**
     * Takes only the parent ViewGroup, while the appointment, wish-list and purchase-info-product
     * holders below also take a MenuController.
     */
    abstract fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BaseMyPurchaseListViewHolder

    abstract fun getMyPurchaseListFragmentLayoutId(): Int

    abstract fun getMyAppointmentsListFragmentLayoutId(): Int

    abstract fun createMyPurchaseInfoFragment(purchaseId: Int): BaseMyPurchaseInfoFragment

    /**
     * Parameter order here is parent first, then menuController. getItemSinglePageViewHolder and
     * the chat holders reverse that order, so positional calls must match each signature.
     */
    abstract fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyPurchaseInfoProductViewHolder

    abstract fun getPurchaseInfoProductIngredientLayoutId(): Int

    abstract fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyAppointmentListViewHolder

    /**
     * Takes an Int id, while createEventDetailsFragment takes a Long. A caller holding an Int for
     * an event must convert it before calling that method.
     */
    abstract fun createMyAppointmentInfoFragment(appointmentId: Int): BaseMyAppointmentInfoFragment

    abstract fun getMyAppointmentInfoStaffItemLayoutId(): Int

    abstract fun getMyAppointmentInfoServiceItemLayoutId(): Int

    abstract fun getScheduleLayoutId(): Int

    abstract fun getMyWishListFragmentLayoutId(): Int

    abstract fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyWishListViewHolder

    /**
     * Must return a non-null decoration, unlike getMyWishListItemDecoration, whose nullable return
     * lets a subclass supply none.
     */
    abstract fun createMyFeedListItemDecoration(context: Context): RecyclerView.ItemDecoration

    abstract fun getMyFeedListFragmentLayoutId(): Int

    /**
     * The nullable return type means callers must handle null before adding the result to a
     * RecyclerView.
     */
    abstract fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration?

    abstract fun createEditProfileFragment(): BaseEditProfileFragment

    abstract fun createAboutUsFragment(appId: Int): BaseAboutUsFragment

    /**
     * Shares its exact parameter list with initButton. They are separate abstract members, so a
     * subclass implements both even when the styling is the same.
     */
    abstract fun initStrokeButton(button: Button, menuController: MenuController)

    abstract fun initButton(button: Button, menuController: MenuController)

    abstract fun getItemTextLinkLayoutId(): Int

    abstract fun createEventsFragment(): BaseEventsFragment

    /**
     * Puts menuController before parent, the reverse of the purchase-info and appointment holder
     * factories.
     */
    abstract fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): BaseItemSinglePageViewHolder

    abstract fun getItemMultiSelectionLayoutId(): Int

    abstract fun createAddonFragment(itemId: Int): BaseAddonFragment

    abstract fun createChatHistoryFragment(): BaseChatHistoryFragment

    abstract fun createChatSearchFragment(): BaseChatSearchFragment

    abstract fun createChatRoomFragment(conversationData: ChatConversationData): BaseChatRoomFragment

    abstract fun getConversationItemLayoutId(): Int

    abstract fun getChatSearchConversationItemLayoutId(): Int

    abstract fun getChatSearchUserItemLayoutId(): Int

    abstract fun getChatSearchDelimiterLayoutId(): Int

    abstract fun createUserProfileFragment(userId: Int): BaseUserProfileFragment

    abstract fun createUserNamePhonePopup(): BaseUserDataInputDialog

    abstract fun getAppDataLayoutId(): Int

    /**
     * Maps an Int category type to an Int. This contract leaves any unknown categoryType values to
     * the implementation.
     */
    abstract fun getTabIcon(categoryType: Int): Int

    abstract fun loadViewBackground(view: View, baseContract: BaseContract)

    /**
     * userPhoto is nullable, so an implementation must cope with a null CardView, for example when
     * a message row has no photo view.
     */
    abstract fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?)

    abstract fun getChatRoomAttachmentIcon(): Int

    abstract fun getChatRoomMicroIcon(): Int

    abstract fun getChatRoomDateLayoutId(): Int

    /**
     * The "My" chat holder factories take a MessagesActionCallback, which the matching "Somebody"
     * factories lack. Own-message holders receive that callback at creation, and others' holders
     * never do.
     */
    abstract fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleAudioMessageViewHolder

    abstract fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleAudioMessageViewHolder

    abstract fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup,
                                                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyMessageViewHolder

    abstract fun getChatRoomSomebodyMessageLayoutId(): Int

    /**
     * Takes a MenuController, so the returned Int can come from it rather than from a fixed
     * resource.
     */
    abstract fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int

    /**
     * Takes a Context so the implementation can use its resources to produce the Float.
     */
    abstract fun getChatRoomImgCornerRadiusDp(context: Context): Float

    abstract fun getChatRoomMessageEditTextBackground(): Int

    /**
     * One of eight parameterless Int getters. Mine and Other each have Top, Middle, Bottom and
     * Single variants, so choosing among them rests with the caller.
     */
    abstract fun getChatRoomMineTopBgDrawable(): Int

    abstract fun getChatRoomMineMiddleBgDrawable(): Int

    abstract fun getChatRoomMineBottomBgDrawable(): Int

    abstract fun getChatRoomMineSingleBgDrawable(): Int

    abstract fun getChatRoomOtherTopBgDrawable(): Int

    abstract fun getChatRoomOtherMiddleBgDrawable(): Int

    abstract fun getChatRoomOtherBottomBgDrawable(): Int

    abstract fun getChatRoomOtherSingleBgDrawable(): Int

    abstract fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleImageMessageViewHolder

    abstract fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleImageMessageViewHolder

    abstract fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup,
                                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleFileMessageViewHolder

    abstract fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleFileMessageViewHolder

    abstract fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup,
                                                 onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyLocationMessageViewHolder

    abstract fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodyLocationMessageViewHolder

    abstract fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleVideoMessageViewHolder

    abstract fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleVideoMessageViewHolder

    /**
     * Returns a new calendar fragment with no arguments. Event ids enter only through
     * createEventDetailsFragment.
     */
    abstract fun createEventCalendarFragment(): BaseEventCalendarFragment

    abstract fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): BaseEventCalendarItemViewHolder

    /**
     * The id is a Long here, while every other id parameter in this class is an Int.
     */
    abstract fun createEventDetailsFragment(eventId: Long): BaseEventDetailsFragment

}
