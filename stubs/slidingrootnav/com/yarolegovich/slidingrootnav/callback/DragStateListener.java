// Stand-in for sliding-root-nav's com.yarolegovich.slidingrootnav.callback.DragStateListener: told when
// the content starts moving (by a drag or by openMenu/closeMenu) and when it has settled.
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {

    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
