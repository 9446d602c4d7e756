package app.ad;

import com.share.unite.user.bean.AdConfig;
import com.share.unite.user.bean.AdConfigs;
import com.share.unite.user.bean.AppConfig;

import app.support.AppConfigManager;

import java.util.Arrays;
import java.util.List;

/**
 * Reads the ad placements from the app config. Any missing part of the config gives "".
 */
public class AdCodeProvider {

    private static final AdCodeProvider INSTANCE = new AdCodeProvider();

    private AdCodeProvider() {
    }

    public static AdCodeProvider getInstance() {
        return INSTANCE;
    }

    private AdConfigs configs() {
        AppConfig config = AppConfigManager.getInstance().getConfig();
        return config == null ? null : config.getAd_code_config();
    }

    private static String firstCode(List<AdConfig> list) {
        if (list == null || list.isEmpty() || list.get(0) == null) {
            return "";
        }
        String code = list.get(0).getAd_code();
        return code == null ? "" : code;
    }

    public String getSplashAdCode() {
        AdConfigs configs = configs();
        return configs == null ? "" : firstCode(configs.getAd_splash());
    }

    public String getStreamAdCode() {
        AdConfigs configs = configs();
        return configs == null ? "" : firstCode(configs.getAd_stream());
    }

    public String getRewardAdCode() {
        AdConfigs configs = configs();
        return configs == null ? "" : firstCode(configs.getAd_reward());
    }

    public String getInsertAdCode() {
        AdConfigs configs = configs();
        return configs == null ? "" : firstCode(configs.getAd_insert());
    }

    /**
     * @param adType ad type as reported, e.g. "6" splash, "4" reward video, "3" interstitial, "5" stream
     * @return ad_code of the first entry, over all lists, whose ad_type is adType; "" when none is
     */
    public String getAdCodeByType(String adType) {
        AdConfigs configs = configs();
        if (configs == null || adType == null) {
            return "";
        }
        List<List<AdConfig>> lists = Arrays.asList(configs.getAd_splash(), configs.getAd_reward(),
                configs.getAd_insert(), configs.getAd_stream(), configs.getAd_full(), configs.getAd_banner());
        for (List<AdConfig> list : lists) {
            if (list == null) {
                continue;
            }
            for (AdConfig entry : list) {
                if (entry != null && adType.equals(entry.getAd_type())) {
                    return entry.getAd_code() == null ? "" : entry.getAd_code();
                }
            }
        }
        return "";
    }
}
