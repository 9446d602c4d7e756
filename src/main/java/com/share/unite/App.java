/*
 * Sets up process-wide services when the app starts and tracks how long the app spent in the
 * background. onCreate stores the static instance, prepares the key-value store, turns on
 * automatic page collection, pre-initializes analytics and the ad SDK, and forwards every ad event
 * to the log and to the server. Lifecycle callbacks count started activities: the count rising
 * from 0 to 1 marks a return to the foreground, and the time since the last recorded pause becomes
 * backRunMillis, which getBackRunSecond exposes in whole seconds.
 */
package com.share.unite;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.ad.AdSdk;
import ad.callback.AdEventListener;
import app.support.DeviceInfo;
import app.support.KvStore;
import h.f.a.user.ApiClient;
import app.log.Logger;

public class App extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Rises in onActivityStarted and falls in onActivityStopped, so 0 means no activity is
     * visible.
     */
    private int startedActivityCount = 0;
    private long pausedTime;//Activity onPause时记录的系统时间，用来计算切后台秒数
    private long backRunMillis;//最近一次切换至后台的毫秒数，某一时刻切至前台后，一直没变化

    /**
     * Only called when the started count reaches 1, and skipped while pausedTime is still 0, so
     * the first launch leaves backRunMillis untouched. Example: pause at 10000 ms and return at
     * 25000 ms gives 15000 ms.
     */
    private void updateBackRunMillis(){
        if(pausedTime > 0) {//从后台切至前台，computes the difference between currentTimeMillis and reference(onPause)
            backRunMillis = System.currentTimeMillis() - pausedTime;
        }
    }

    private static App instance;
    public static App getInstance(){
        return instance;
    }
    public boolean isDevelop(){
        return false;
    }

    /**
     * Integer division truncates, so 15999 ms reports 15 seconds.
     */
    public int getBackRunSecond(){
        try {
            return (int) (backRunMillis/1000);
        }catch (Throwable ignore){}
        return 0;
    }

    public Context getContext() {
        return getInstance().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance returns this object once onCreate has run.
        instance = this;
        KvStore.prepare();
        KvStore.init(getApplicationContext());

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        //预初始化sdk Common
        UMConfigure.preInit(getApplicationContext(), "YOUR_UMENG_APPKEY", DeviceInfo.getChannel().getSite_id());
        //预初始化sdk ad
        AdSdk.initSdk(getApplicationContext());
        // Each ad event is logged at warn level and sent to the server with the same four values
        // and a null final argument.
        AdSdk.setAdEventListener(new AdEventListener() {
            @Override
            public void onAdEvent(String adType, String status, int code, String error) {
                Logger.warn("onEvent->adType:"+adType+",adStatus:"+status+",code:"+code+",error:"+error);
                ApiClient.reportAdLog(adType,status,code,error,null);
            }
        });

        // The app itself receives the callbacks of every activity in this process.
        registerActivityLifecycleCallbacks(this);//用于判断前后台及统计后台运行秒数
    }

    /**进入后台需要处理的事情*/
    private void onEnterBackground(){
    }

    /**重置进入后台秒数*/
    public void resetBackSecond(){
        // Moving the reference time to now makes the next foreground return measure from this call
        // instead of from the last pause.
        this.pausedTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // onStart always follows onCreate, so on a first start this zero is replaced straight away
        // whenever pausedTime is already set.
        backRunMillis = 0;//刚创建Activity时，认为是从后台切至前台
    }
    @Override
    public void onActivityPaused(Activity activity) {
        // Updated on every pause, including moves between activities; only the value held when the
        // count returns to 1 is used.
        pausedTime = System.currentTimeMillis();//每次切后台时更新记录切后台的时间
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount ++;
        if(1==(startedActivityCount)){//后台进入前台
            updateBackRunMillis();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        if(startedActivityCount==0){
            //进入了后台
            onEnterBackground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
