package com.ralvevex.app13550.fragment.account.editprofile
