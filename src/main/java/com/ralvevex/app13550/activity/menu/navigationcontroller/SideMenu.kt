/*
 * Declares one read-write flag through which callers both query and toggle a side menu, whatever
 * view backs it.
 */
package com.ralvevex.app13550.activity.menu.navigationcontroller

interface SideMenu {

    var isMenuOpen: Boolean

}
