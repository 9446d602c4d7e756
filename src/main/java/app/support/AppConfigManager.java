package app.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.share.unite.App;
import com.share.unite.user.bean.AppConfig;
import com.share.unite.user.bean.Tips;

import java.util.List;
import java.util.Observer;

/**
 * Keeps the AppConfig returned by user/get_config and carries app-wide events
 * ("user_changed", "task_install", "task_finished") to registered observers.
 */
public class AppConfigManager {
    /**
     * volatile is needed for double-checked locking, so another thread never sees a half-built
     * instance.
     */
    private static volatile AppConfigManager instance;

    private final ConfigObservable observable = new ConfigObservable();
    /**
     * Starts as an empty AppConfig, so getConfig is never null, even before the first setConfig.
     * volatile lets other threads see a new config.
     */
    private volatile AppConfig config = new AppConfig();

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    public void setConfig(AppConfig config) {
        // A null config keeps an empty one, so getConfig() never returns null.
        this.config = config != null ? config : new AppConfig();
    }

    public AppConfig getConfig() {
        return config;
    }

    public boolean isMajia() {
        // Only exactly "1" counts; null or any other value is false.
        return "1".equals(getConfig().getIs_majia());
    }

    /**
     * True when any package of the config's black_package list is installed on the device.
     */
    public boolean isBlackPackageInstalled() {
        List<String> packages = getConfig().getBlack_package();
        if (packages == null || packages.isEmpty()) {
            return false;
        }
        // Without an application context this answers false.
        Context context = App.getInstance();
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        for (String packageName : packages) {
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            try {
                // Trimmed, so stray spaces around names in the config still match.
                if (pm.getPackageInfo(packageName.trim(), 0) != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException ignore) {
                // not installed
            } catch (Throwable e) {
                // Any other error is logged, and the next package is still tried.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @param type 1 = toast_window_task, 2 = toast_window_permission, 3 = toast_window_deblock
     * @return the popup text, "" when missing
     */
    public String getToastWindowText(int type) {
        Tips tips = getConfig().getVideo_ad_popup();
        if (tips == null) {
            return "";
        }
        // An unknown type leaves this null, which gives "".
        String text = null;
        switch (type) {
            case 1:
                text = tips.getToast_window_task();
                break;
            case 2:
                text = tips.getToast_window_permission();
                break;
            case 3:
                text = tips.getToast_window_deblock();
                break;
            default:
                break;
        }
        return text == null ? "" : text;
    }

    public void registerObserver(Observer observer) {
        // Nulls are skipped, since Observable.addObserver throws on null.
        if (observer != null) {
            observable.addObserver(observer);
        }
    }

    public void unregisterObserver(Observer observer) {
        if (observer != null) {
            observable.deleteObserver(observer);
        }
    }

    /**
     * Notifies every registered observer with the event string, on the calling thread.
     */
    public void dispatch(String event) {
        // notifyObservers does nothing unless setChanged ran first, and it clears the flag after
        // notifying.
        observable.setChanged();
        observable.notifyObservers(event);
    }
}
