/*
 * Wraps three AddonApi calls, for app pages, paginated tab sections and page sharing, so that
 * callers supply a coroutine context and success and failure callbacks instead of handling the
 * API's return value. Each method hands that value, both callbacks and the shared
 * tokenErrorHandler to runAsync, or to runWithoutResultAsync where onSuccess takes no argument. No
 * state is kept beyond the two injected collaborators.
 */
package com.ralvevex.app13550.component.network.repository

import com.ralvevex.app13550.component.network.TokenErrorHandler
import com.ralvevex.app13550.component.network.api.AddonApi
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.addon.AppPageModel
import com.ralvevex.app13550.model.addon.PageEmailModel
import com.ralvevex.app13550.model.addon.TabSectionsItem
import com.ralvevex.app13550.util.extension.runAsync
import com.ralvevex.app13550.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class AddonRepository constructor(
        private val addonApi: AddonApi,
        private val tokenErrorHandler: TokenErrorHandler
) {

    fun getAppPages(pageId: Int,
                    coroutineContext: CoroutineContext,
                    onSuccess: (AppPageModel) -> Unit,
                    onFailed: (code: Int, message: String) -> Unit) {
        addonApi.getAppPages(pageId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * lastSectionId is passed to the API as given, null included; how it selects the next page of
     * the PaginationResponse is decided by AddonApi.
     */
    fun getTabSections(tabId: Int,
                       lastSectionId: Int?,
                       coroutineContext: CoroutineContext,
                       onSuccess: (PaginationResponse<TabSectionsItem>) -> Unit,
                       onFailed: (code: Int, message: String) -> Unit) {
        addonApi.getTabSections(tabId, lastSectionId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendSharePage(pageEmailModel: PageEmailModel,
                      coroutineContext: CoroutineContext,
                      onSuccess: () -> Unit,
                      onFailed: (code: Int, message: String) -> Unit) {
        addonApi.sendSharePage(pageEmailModel).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
