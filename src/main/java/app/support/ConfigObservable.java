package app.support;

import java.util.Observable;

/**
 * Observable behind AppConfigManager. setChanged is widened to public so the manager can mark a
 * change before notifying the observers.
 */
public class ConfigObservable extends Observable {

    /**
     * Observable.setChanged is protected; it is public here so AppConfigManager.dispatch can call
     * it.
     */
    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }
}
