package com.ralvevex.app13550.fragment.feed.newsfeed
