package com.ralvevex.app13550.model

/**
 * One page of a paginated list. The next page is requested with the id of the last item in data;
 * isLast tells that there is no next page.
 */
data class PaginationResponse<T>(
        val data: MutableList<T> = mutableListOf(),
        val isLast: Boolean = false
)
