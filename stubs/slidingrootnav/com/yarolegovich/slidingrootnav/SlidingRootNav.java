// Stand-in for sliding-root-nav's com.yarolegovich.slidingrootnav.SlidingRootNav: the handle that
// SlidingRootNavBuilder.inject() returns. Only the members the app calls.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    boolean isMenuClosed();

    boolean isMenuOpened();

    boolean isMenuLocked();

    /** A locked menu cannot be dragged open or closed (openMenu/closeMenu still work). */
    void setMenuLocked(boolean locked);

    void openMenu();

    void closeMenu();

    SlidingRootNavLayout getLayout();
}
