/*
 * Declares the Retrofit endpoints for app pages: loading a page's config, paging through a tab's
 * sections and emailing a shared page. Each method returns a Deferred that the caller awaits to
 * get the result.
 */
package com.ralvevex.app13550.component.network.api

import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.addon.AppPageModel
import com.ralvevex.app13550.model.addon.PageEmailModel
import com.ralvevex.app13550.model.addon.TabSectionsItem
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AddonApi {
    @GET("AppPage/Config")
    fun getAppPages(@Query("pageId") pageId: Int): Deferred<AppPageModel>

    /**
     * lastSectionId is nullable, and Retrofit leaves out a null query value, so a call with null
     * sends only tabId.
     */
    @GET("AppPage/Sections")
    fun getTabSections(
        @Query("tabId") tabId: Int,
        @Query("lastSectionId") lastSectionId: Int?
    ): Deferred<PaginationResponse<TabSectionsItem>>

    /**
     * The reply stays a raw ResponseBody and is not parsed into a model.
     */
    @POST("AppPage/Email")
    fun sendSharePage(@Body pageEmailModel: PageEmailModel): Deferred<ResponseBody>
}
