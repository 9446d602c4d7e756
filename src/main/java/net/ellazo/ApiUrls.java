/*
 * Endpoint constants. The base URL and log URL are fixed when the class initializes, based on
 * whether the backend.host system property is set. Relative API paths and local file names follow.
 */
package net.ellazo;

public interface ApiUrls {

    int CODE_OK = 1;

    // -Dbackend.host=127.0.0.1:PORT points the app and its logs at a plain-HTTP backend on this
    // machine; the app's own hosts are reached over HTTPS
    String HOST = System.getProperty("backend.host", "service.example");
    /**
     * The property is read again here, so the scheme depends only on whether it is set, not on its
     * value.
     */
    String BASE_URL = (System.getProperty("backend.host") == null ? "https://" : "http://") + HOST + "/";
    String API_URL = BASE_URL + "api/";
    /**
     * When backend.host is set, logs go to the same host as the API instead of a separate log
     * host.
     */
    String LOG_URL = System.getProperty("backend.host") == null ? "https://logs.example/" : BASE_URL;

    String CONFIG_PATH = "user/get_config";
    String GUEST_LOGIN_PATH = "user/guest_login";
    String USER_INFO_PATH = "user/get_user_info";
    String VIDEO_REWARD_PATH = "user/video_reward";
    String ASSIST_CATEGORY_PATH = "assist/category";
    String ASSIST_LISTS_PATH = "assist/lists";
    String ITEM_CATEGORY_PATH = "item/category";
    String ITEM_RECOMMEND_PATH = "item/recommend";
    String ITEM_LISTS_PATH = "item/lists";
    String ITEM_REPORT_PATH = "item/report";
    String REPLENISH_VIDEO_DATA_PATH = "user/replenish_site_video_data";
    String VIDEO_GUIDE_CONFIG_PATH = "user/video_guide_config";

    String UV_FILE_NAME = "uv.json";
    String LOG_FILE_NAME = "pfdjuplogs.json";
}
