/*
 * Lets a data source tell a list screen to hide its loading indicator.
 */
package com.ralvevex.app13550.fragment

interface BasePaginationListView {

    fun hideLoading()
}
