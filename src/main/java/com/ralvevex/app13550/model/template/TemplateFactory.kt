/*
 * Turns a chosen style enum into a newly constructed concrete template for one screen family:
 * feed, shop, gallery, menu, booking, main, login or private login. Each method is a single when
 * over its enum, so callers only ever see the abstract template types. The feed, shop, gallery and
 * booking whens list BLUEBERRY, SUBSTANCE and VIOLET_DREAMS with no else. So TemplateType has
 * exactly those three values, and adding a value stops these whens compiling until each is
 * extended. The object holds no state, so its methods can be called in any order.
 */
package com.ralvevex.app13550.model.template

import com.ralvevex.app13550.model.settings.appstyle.PrivateLoginTemplateType
import com.ralvevex.app13550.model.settings.appstyle.TemplateType
import com.ralvevex.app13550.model.settings.menu.MenuType
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13550.model.template.blueberry.BlueberryBookingTemplate
import com.ralvevex.app13550.model.template.blueberry.BlueberryFeedTemplate
import com.ralvevex.app13550.model.template.blueberry.BlueberryGalleryTemplate
import com.ralvevex.app13550.model.template.blueberry.BlueberryMainTemplate
import com.ralvevex.app13550.model.template.blueberry.BlueberryMenuTemplate
import com.ralvevex.app13550.model.template.blueberry.BlueberryShopTemplate
import com.ralvevex.app13550.model.template.login.BlueberryLoginTemplate
import com.ralvevex.app13550.model.template.login.SubstanceLoginTemplate
import com.ralvevex.app13550.model.template.privatelogin.LoginOneTemplate
import com.ralvevex.app13550.model.template.privatelogin.LoginTwoTemplate
import com.ralvevex.app13550.model.template.substance.SubstanceBookingTemplate
import com.ralvevex.app13550.model.template.substance.SubstanceFeedTemplate
import com.ralvevex.app13550.model.template.substance.SubstanceGalleryTemplate
import com.ralvevex.app13550.model.template.substance.SubstanceMainTemplate
import com.ralvevex.app13550.model.template.substance.SubstanceMenuTemplate
import com.ralvevex.app13550.model.template.substance.SubstanceShopTemplate
import com.ralvevex.app13550.model.template.violet.VioletBookingTemplate
import com.ralvevex.app13550.model.template.violet.VioletFeedTemplate
import com.ralvevex.app13550.model.template.violet.VioletGalleryTemplate
import com.ralvevex.app13550.model.template.violet.VioletMenuTemplate
import com.ralvevex.app13550.model.template.violet.VioletShopTemplate

object TemplateFactory {

    /**
     * Each call constructs a new instance. Callers that need one template shared across screens
     * must keep the returned object themselves.
     */
    fun createFeedTemplate(typeId: TemplateType): AbstractFeedTemplate = when (typeId) {
        TemplateType.BLUEBERRY -> BlueberryFeedTemplate()
        TemplateType.SUBSTANCE -> SubstanceFeedTemplate()
        TemplateType.VIOLET_DREAMS -> VioletFeedTemplate()
    }

    fun createShopTemplate(typeId: TemplateType): AbstractShopTemplate = when (typeId) {
        TemplateType.BLUEBERRY -> BlueberryShopTemplate()
        TemplateType.SUBSTANCE -> SubstanceShopTemplate()
        TemplateType.VIOLET_DREAMS -> VioletShopTemplate()
    }

    fun createGalleryTemplate(typeId: TemplateType): AbstractGalleryTemplate = when (typeId) {
        TemplateType.BLUEBERRY -> BlueberryGalleryTemplate()
        TemplateType.SUBSTANCE -> SubstanceGalleryTemplate()
        TemplateType.VIOLET_DREAMS -> VioletGalleryTemplate()
    }

    /**
     * Menus are keyed by MenuType rather than TemplateType, so callers choose the menu style
     * separately. MenuType's three values are ESSENTIAL, SUBSTANCE and VIOLET_DREAMS, and
     * ESSENTIAL is the one that yields the Blueberry menu.
     */
    fun createMenuTemplate(menuType: MenuType): AbstractMenuTemplate = when (menuType) {
        MenuType.ESSENTIAL -> BlueberryMenuTemplate()
        MenuType.SUBSTANCE -> SubstanceMenuTemplate()
        MenuType.VIOLET_DREAMS -> VioletMenuTemplate()
    }

    fun createBookingTemplate(typeId: TemplateType): AbstractBookingTemplate = when (typeId) {
        TemplateType.BLUEBERRY -> BlueberryBookingTemplate()
        TemplateType.SUBSTANCE -> SubstanceBookingTemplate()
        TemplateType.VIOLET_DREAMS -> VioletBookingTemplate()
    }

    /**
     * Only BLUEBERRY and SUBSTANCE have a main template. VIOLET_DREAMS, the one remaining value,
     * reaches the else and throws IllegalArgumentException at run time instead of failing to
     * compile. Any value added to TemplateType later would also throw here rather than be flagged
     * by the compiler.
     */
    fun createMainTemplate(typeId: TemplateType): AbstractMainTemplate = when (typeId) {
        TemplateType.BLUEBERRY -> BlueberryMainTemplate()
        TemplateType.SUBSTANCE -> SubstanceMainTemplate()
        else -> throw IllegalArgumentException("Main template type is not support")
    }

    /**
     * This is the same split as the main template: passing VIOLET_DREAMS throws
     * IllegalArgumentException, so callers must avoid it or catch the exception.
     */
    fun createLoginTemplate(typeId: TemplateType): AbstractLoginTemplate = when (typeId) {
        TemplateType.BLUEBERRY -> BlueberryLoginTemplate()
        TemplateType.SUBSTANCE -> SubstanceLoginTemplate()
        else -> throw IllegalArgumentException("Login template type is not support")
    }

    /**
     * This is chosen by PrivateLoginTemplateType, independent of the app style. There is no else,
     * so each of its two values has a template, and a new value will not compile until it is
     * mapped here.
     */
    fun createPrivateLoginTemplate(typeId: PrivateLoginTemplateType): AbstractPrivateLoginTemplate = when (typeId) {
        PrivateLoginTemplateType.LOGIN_ONE -> LoginOneTemplate()
        PrivateLoginTemplateType.LOGIN_TWO -> LoginTwoTemplate()
    }
}
