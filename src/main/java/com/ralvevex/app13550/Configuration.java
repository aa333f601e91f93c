/*
 * Constants for the app: server endpoints built from one base URL, upload limits and timing
 * thresholds, folder paths under external storage, and time zones. Every value is a static final
 * computed once when the class is first initialized, so later changes to system properties, the
 * storage location or the default time zone are not seen.
 */
package com.ralvevex.app13550;

import android.os.Environment;

import java.io.File;
import java.util.TimeZone;

public class Configuration {

    public static final boolean SHOW_LOGS = false;

    public static final int APP_ID = 13550;

    /**
     * The base URL comes from the app.server.url system property, with the literal as fallback.
     * The endpoints below append segments directly, so the base must end with a slash.
     */
    public static final String SERVER_API_URL = System.getProperty("app.server.url", "https://api.appbuilder.example/");

    public static final String SERVER_CHAT_URL = SERVER_API_URL + "signalr";

    public static final String SERVER_FILES_CATEGORY = SERVER_API_URL + "uploads/files/";

    public static final String SERVER_SOUND_CATEGORY = SERVER_API_URL + "uploads/sounds/";

    public static final String SERVER_VIDEO_CATEGORY = SERVER_API_URL + "uploads/videos/";

    public static final String SERVER_IMAGE_CATEGORY = SERVER_API_URL + "uploads/images/";

    public static final String EMPTY_USERNAME_PLACEHOLDER = "Someone";


    public static final boolean USE_MOCKED_CREDS = false;

    public static final int UPLOAD_VIDEO_MAX_DURATION_SEC = 15;

    public static final int DEFAULT_RATE_COUNTER_THRESHOLD = 5;

    /**
     * 1000 * 60 * 60 = 3,600,000 milliseconds, which is one hour. The product fits in int before
     * it is widened to long.
     */
    public static final long DEFAULT_SHARE_TIME_THRESHOLD = 1000 * 60 * 60;

    public static final long TIMEOUT_SECONDS = 60;

    private static final String GEEK_APPS_URL = "https://api.appbuilder.example/";

    private static final String ACTUAL_SERVER_API_URL = GEEK_APPS_URL;

    public static final String PROJECT_DIR = Environment.getExternalStorageDirectory() 
            + File.separator + "com.ralvevex.app13550" + File.separator;
    
    public static final String PROJECT_VIDEO_DIR = PROJECT_DIR + "videos" + File.separator;

    public static final String PROJECT_CAMERA_DIR = PROJECT_DIR + "camera" + File.separator;

    public static final String PROJECT_VOICE_DIR = PROJECT_DIR + "voice" + File.separator;
    
    public static final String PICKED_USER_PIC_PATH = PROJECT_DIR + "pickedUserPic.png";

    public static final String PICKED_USER_COVER_PATH = PROJECT_DIR + "pickedUserCoverPic.png";


    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");

    /**
     * Captured at class initialization, so a later TimeZone.setDefault does not change this
     * constant.
     */
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();
}
