package com.ralvevex.app13550.component.network

/**
 * Body of RefreshTokenApi.refreshToken. Gson's LOWER_CASE_WITH_UNDERSCORES policy sends it as
 * {"refresh_token": "..."}.
 */
class RefreshTokenBody(val refreshToken: String)
