package app.ad;

import com.share.unite.user.bean.AdConfig;
import com.share.unite.user.bean.AdConfigs;

import app.support.AppConfigManager;

import java.util.Arrays;
import java.util.List;

/**
 * Reads the ad placements from the app config. Any missing part of the config gives "".
 */
public class AdCodeProvider {

    /**
     * Eager singleton with no state of its own. Each getter reads the current config, so a later
     * setConfig shows up on the next call.
     */
    private static final AdCodeProvider INSTANCE = new AdCodeProvider();

    private AdCodeProvider() {
    }

    public static AdCodeProvider getInstance() {
        return INSTANCE;
    }

    // AppConfigManager's config is never null; a config without placements reads as empty lists
    private AdConfigs configs() {
        AdConfigs configs = AppConfigManager.getInstance().getConfig().getAd_code_config();
        return configs == null ? new AdConfigs() : configs;
    }

    private static String firstCode(List<AdConfig> list) {
        // Only the first entry of a list counts; later entries are never read.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            return "";
        }
        String code = list.get(0).getAd_code();
        return code == null ? "" : code;
    }

    public String getSplashAdCode() {
        return firstCode(configs().getAd_splash());
    }

    public String getStreamAdCode() {
        return firstCode(configs().getAd_stream());
    }

    public String getRewardAdCode() {
        return firstCode(configs().getAd_reward());
    }

    public String getInsertAdCode() {
        return firstCode(configs().getAd_insert());
    }

    /**
     * @param adType ad type as reported, e.g. "6" splash, "4" reward video, "3" interstitial, "5" stream
     * @return ad_code of the first entry, over all lists, whose ad_type is adType; "" when none is
     */
    public String getAdCodeByType(String adType) {
        AdConfigs configs = configs();
        if (adType == null) {
            return "";
        }
        // Searched in this fixed order, so when two lists hold the same ad_type the earlier list
        // wins: splash, reward, insert, stream, full, then banner.
        List<List<AdConfig>> lists = Arrays.asList(configs.getAd_splash(), configs.getAd_reward(),
                configs.getAd_insert(), configs.getAd_stream(), configs.getAd_full(), configs.getAd_banner());
        for (List<AdConfig> list : lists) {
            if (list == null) {
                continue;
            }
            for (AdConfig entry : list) {
                if (entry != null && adType.equals(entry.getAd_type())) {
                    // A match with a null ad_code still ends the search and gives "".
                    return entry.getAd_code() == null ? "" : entry.getAd_code();
                }
            }
        }
        return "";
    }
}
