// Stand-in for sliding-root-nav's com.yarolegovich.slidingrootnav.SlideGravity (the library is not
// served by any registry): the side the menu opens from.
package com.yarolegovich.slidingrootnav;

public enum SlideGravity {
    LEFT,
    RIGHT
}
