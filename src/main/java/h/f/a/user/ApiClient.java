/*
 * Static HTTP helpers for user, reward, task and logging calls. Each helper posts its parameters
 * through net.ellazo.ApiClient and forwards onStart, onSuccess and onError to an optional
 * callback, which may be null. Some helpers first write the response into shared singletons,
 * either UserSession or ApkManager, so listeners see the updated state. The two log helpers go to
 * a separate log host. They do nothing unless a uid is stored, and they swallow any exception
 * thrown while building the request.
 */
package h.f.a.user;

import android.text.TextUtils;

import com.share.unite.net.bean.ResultData;
import com.share.unite.task.bean.TaskReward;
import com.share.unite.user.bean.RewardSettlement;
import com.share.unite.user.bean.UserInfo;

import app.ad.AdCodeProvider;
import app.download.ApkManager;
import net.ellazo.ApiCallback;
import net.ellazo.ApiUrls;
import net.ellazo.request.ResultCallback;
import app.support.AppConfigManager;
import app.support.DeviceInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiClient {

    /**
     * This call is posted with no parameters. The callback receives the same data object that was
     * handed to UserSession, even when it is null.
     */
    public static void fetchUserInfo(final ApiCallback<UserInfo> callback) {
        net.ellazo.ApiClient.getDefaultApi().post(ApiUrls.USER_INFO_PATH, null, new ResultCallback<ResultData<UserInfo>>() {
            @Override
            public void onSuccess(ResultData<UserInfo> body) {
                // Passing false as changeState makes updateUserInfo mark the session logged in,
                // provided the response carries a non-empty userid.
                UserSession.getInstance().updateUserInfo(body.getData(), false);
                if (callback != null) {
                    callback.onSuccess(body.getData());
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {
                if (callback != null) {
                    callback.onError(errCode, errMessage);
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
    }

    /**
     * isClick true sends is_click "1" and false sends "0". ad_type is fixed at "4".
     */
    public static void submitVideoReward(boolean isClick, final ApiCallback<RewardSettlement.Template> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("is_click", isClick ? "1" : "0");
        params.put("ad_type", "4");
        net.ellazo.ApiClient.getDefaultApi().post(ApiUrls.VIDEO_REWARD_PATH, params,
                new ResultCallback<ResultData<RewardSettlement>>() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(ResultData<RewardSettlement> body) {
                        RewardSettlement settlement = body.getData();
                        if (settlement != null) {
                            // The counters are stored as raw strings. UserSession parses them
                            // later, with 0 as the fallback.
                            UserSession.getInstance().setTodayVideoNum(settlement.getToday_video_num());
                            UserSession.getInstance().setTotalCoin(settlement.getTotal_coin());
                        }
                        // "user_changed" is broadcast on every successful response, even when
                        // there is no settlement data, so observers refresh either way.
                        AppConfigManager.getInstance().dispatch("user_changed");
                        if (callback != null) {
                            // The callback receives only the settlement template, or null when the
                            // body has no data.
                            callback.onSuccess(settlement != null ? settlement.getSettlement_template() : null);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                        if (callback != null) {
                            callback.onError(errCode, errMessage);
                        }
                    }
                });
    }

    /**
     * type and item_id are passed through unchecked. The callback receives the raw data object
     * from the result.
     */
    public static void reportItem(String type, String itemId, final ApiCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("item_id", itemId);
        net.ellazo.ApiClient.getDefaultApi().post(ApiUrls.ITEM_REPORT_PATH, params, new ResultCallback<ResultData<Object>>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(ResultData<Object> body) {
                if (callback != null) {
                    callback.onSuccess(body.getData());
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {
                if (callback != null) {
                    callback.onError(errCode, errMessage);
                }
            }
        });
    }

    /**
     * Nothing is sent when no uid is stored or adType is empty. In either case no callback method
     * is ever called.
     */
    public static void reportAdLog(String adType, String adStatus, int errorCode, String event, final ApiCallback<String> callback) {
        if (!TextUtils.isEmpty(UserSession.getInstance().getUid()) && !TextUtils.isEmpty(adType)) {
            try {
                Map<String, Object> params = new HashMap<>();
                JSONObject data = new JSONObject();
                // The ad code is looked up from adType. Channel site and soft ids go inside this
                // JSON, whereas uploadUvLog sends them as separate top-level params.
                data.put("ad_code", AdCodeProvider.getInstance().getAdCodeByType(adType));
                data.put("ad_position", "0");
                data.put("ad_source", "8");
                data.put("ad_type", adType);
                data.put("userid", UserSession.getInstance().getUid());
                data.put("site_id", DeviceInfo.getChannel().getSite_id());
                data.put("soft_id", DeviceInfo.getChannel().getSoft_id());
                data.put("ad_status", adStatus);
                // Numeric values are turned into strings before they are put in the JSON; for
                // example, errorCode -1 becomes "-1".
                data.put("error_code", "" + errorCode);
                data.put("event", event);
                data.put("package_name", DeviceInfo.getPackageName());
                data.put("device_id", DeviceInfo.getDeviceId());
                data.put("app_version", "" + DeviceInfo.getVersionCode());
                data.put("userid", UserSession.getInstance().getUid());
                // The whole JSON string is URL-encoded as UTF-8 and sent as a single "data" field.
                params.put("data", URLEncoder.encode(data.toString(), "UTF-8"));
                // The timestamp is in Unix seconds. For example, 1234567 ms divided by 1000 gives
                // "1234".
                params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // This request goes to the log host rather than the default API, and it returns
                // the raw body as a String.
                net.ellazo.ApiClient.createApi(ApiUrls.LOG_URL, false).post(ApiUrls.LOG_FILE_NAME, params,
                        new ResultCallback<String>() {
                            @Override
                            public void onStart() {
                                if (callback != null) {
                                    callback.onStart();
                                }
                            }

                            @Override
                            public void onSuccess(String body) {
                                if (callback != null) {
                                    callback.onSuccess(body);
                                }
                            }

                            @Override
                            public void onError(int errCode, String errMessage) {
                                if (callback != null) {
                                    callback.onError(errCode, errMessage);
                                }
                            }
                        });
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    /**
     * This builds the same style of log request as reportAdLog, with only type and userid in the
     * JSON, and posts it to the uv endpoint.
     */
    public static void uploadUvLog(String type, final ApiCallback<String> callback) {
        if (TextUtils.isEmpty(UserSession.getInstance().getUid())) {
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            JSONObject data = new JSONObject();
            data.put("type", type);
            data.put("userid", UserSession.getInstance().getUid());
            params.put("data", URLEncoder.encode(data.toString(), "UTF-8"));
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // Site and soft ids are top-level form params here, outside the encoded data.
            params.put("site_id", DeviceInfo.getChannel().getSite_id());
            params.put("soft_id", DeviceInfo.getChannel().getSoft_id());
            net.ellazo.ApiClient.createApi(ApiUrls.LOG_URL, false).post(ApiUrls.UV_FILE_NAME, params,
                    new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String body) {
                            if (callback != null) {
                                callback.onSuccess(body);
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMessage) {
                            if (callback != null) {
                                callback.onError(errCode, errMessage);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (callback != null) {
                                callback.onStart();
                            }
                        }
                    });
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * position and num are forwarded as given, together with a fixed "debug" value of "11".
     */
    public static void fetchVideoGuideConfig(String position, String num, final ApiCallback<TaskReward> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("position", position);
        params.put("num", num);
        params.put("debug", "11");
        net.ellazo.ApiClient.getDefaultApi().post(ApiUrls.VIDEO_GUIDE_CONFIG_PATH, params,
                new ResultCallback<ResultData<TaskReward>>() {
                    @Override
                    public void onSuccess(ResultData<TaskReward> body) {
                        TaskReward taskReward = body.getData();
                        if (taskReward != null) {
                            // The index, p1 and p2 tasks are copied into ApkManager before the
                            // caller is notified. A null payload leaves ApkManager unchanged but
                            // is still passed on.
                            ApkManager.getInstance().setIndexTask(taskReward.getIndex());
                            ApkManager.getInstance().setP1Task(taskReward.getP1());
                            ApkManager.getInstance().setP2Task(taskReward.getP2());
                        }
                        if (callback != null) {
                            callback.onSuccess(taskReward);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                        if (callback != null) {
                            callback.onError(errCode, errMessage);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                });
    }
}
