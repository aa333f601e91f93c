/*
 * Contract for views that lay out a list of server attachments; they receive a menu controller
 * through a separate setter.
 */
package com.ralvevex.app13550.view.collage;

import com.ralvevex.app13550.activity.menu.MenuController;
import com.ralvevex.app13550.model.serverattachment.ServerAttachment;

import java.util.List;

public interface BaseCollageView {

    void setMenuController(MenuController menuController);
    void setAttachments(List<ServerAttachment> images);
}
