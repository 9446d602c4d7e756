/*
 * Runs the startup sequence before the main screen appears. After the phone-state permission step,
 * it initializes analytics and fetches the OAID. Then, on the UI thread, it starts the config
 * request and the guest login together. A successful config load starts the splash ad. Login
 * success and ad completion both call goNextPage, which leaves only when login, config and ad are
 * all done. It opens either GameActivity or MainActivity, and a separate flag makes sure this
 * happens once. Either request failing shows a retry dialog that cannot be dismissed and repeats
 * that request.
 */
package com.share.unite;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.share.unite.advert.view.SplashContainer;
import com.share.unite.base.BaseActivity;
import com.share.unite.net.bean.ResultData;
import com.share.unite.user.bean.AppConfig;
import com.share.unite.user.bean.UserInfo;
import com.share.unite.user.view.GameActivity;
import com.surrounds.diffuse.discomfort.R;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import app.ad.model.AdResult;
import ad.callback.AdListener;
import app.log.Logger;
import app.support.AppConfigManager;
import app.support.DeviceInfo;
import app.support.OaidHelper;
import net.ellazo.ApiClient;
import net.ellazo.ApiUrls;
import net.ellazo.request.ResultCallback;
import h.f.a.user.UserSession;

public class SplashActivity extends BaseActivity {

    /**
     * Set from network and ad callbacks. goNextPage reads all of them, so the order in which
     * results arrive does not matter.
     */
    private boolean isLoginDone;
    private boolean isConfigDone;
    private boolean isSplashAdDone;
    private boolean isNextPageDone;

    /**
     * Back presses are ignored, so startup cannot be left halfway.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }
    @Override
    public void initView() {
        ((TextView)findViewById(R.id.tv_name)).setText(DeviceInfo.getAppName());
        setImmersiveStatus();

        // Without the permission, the request (code 110) goes out and initOaid waits for the
        // result callback.
        if(hasPhonePermission()){
            initOaid();
        }else{
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},110);
        }
    }
    private boolean hasPhonePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Startup continues whether the permission was granted or denied, and the request code is
        // not checked.
        initOaid();
    }

    private void initOaid(){
        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APPKEY", DeviceInfo.getChannel().getSite_id(), UMConfigure.DEVICE_TYPE_PHONE,null);
        new OaidHelper().fetch(getApplicationContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                // The two requests below are started from the UI thread, because their callbacks
                // show dialogs and start activities.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAppConfig();
                        guestLogin();
                    }
                });
            }
        });
    }


    private void loadAppConfig(){
        ApiClient.getDefaultApi().request(ApiUrls.CONFIG_PATH, null,new ResultCallback<ResultData<AppConfig>>() {
            @Override
            public void onError(int code, String msg) {
                // The flag goes back to false, so goNextPage cannot proceed until a retry
                // succeeds.
                isConfigDone = false;
                try {
                    AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this)
                            .setTitle("初始失败")
                            .setMessage(msg + ",请重试！")
                            .setCancelable(false)
                            .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    loadAppConfig();
                                }
                            })
                            .setNegativeButton(null, null)
                            .create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }catch (Throwable e){
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onSuccess(ResultData<AppConfig> result) {
                // The config is stored before the splash ad loads, so the ad step never begins
                // until config has succeeded.
                AppConfigManager.getInstance().setConfig(result.getData());
                isConfigDone = true;
                showSplashAd();
            }
        });
    }
    private void guestLogin() {
        ApiClient.getDefaultApi().request(ApiUrls.GUEST_LOGIN_PATH, null,new ResultCallback<ResultData<UserInfo>>() {
            @Override
            public void onError(int code, String msg) {
                isLoginDone = false;
                // The session is cleared so that no stale user data survives a failed login.
                UserSession.getInstance().clear();
                try {
                    AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this)
                            .setTitle("启动失败")
                            .setMessage(msg + ",请重试！")
                            .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    guestLogin();
                                }
                            })
                            .setNegativeButton(null, null)
                            .create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }catch (Throwable e){
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onSuccess(ResultData<UserInfo> result) {
                UserSession.getInstance().updateUserInfo(result.getData(),true);
                isLoginDone = true;
                // If the splash ad has not finished yet, this call does nothing and the ad
                // callback completes the move later.
                goNextPage();
            }
        });
    }
    /**
     * Example: the ad finishes while login is still pending, so the call returns with no effect.
     * The later login success calls again, and all three flags are now true.
     */
    private void goNextPage(){
        Logger.debug("nextPager-->isLogin:" + isLoginDone + ",isConfig:" + isConfigDone+",isSplash:"+isSplashAdDone+",isNext:"+isNextPageDone);
        // Login and the ad can both reach here after every flag is set, so this flag stops a
        // second activity start.
        if(isNextPageDone){
            return;
        }
        if(isLoginDone && isConfigDone && isSplashAdDone){
            isNextPageDone = true;
            // Either condition from the stored config sends the user to GameActivity instead of
            // the tabbed main screen.
            if (AppConfigManager.getInstance().isBlackPackageInstalled()
                    || AppConfigManager.getInstance().isMajia()
            ){
                startActivity(new Intent(SplashActivity.this, GameActivity.class));
            }else{
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
            // Finishing removes the splash from the back stack.
            finish();
        }
    }

    private void showSplashAd(){
        SplashContainer splashContainer = findViewById(R.id.ad_container);
        splashContainer.loadAdWithListener(new AdListener() {
            @Override
            public void onAdFinished(AdResult result) {
                // The ad step is marked done from onAdFinished, then the other two flags are checked
                // again.
                isSplashAdDone = true;
                goNextPage();
            }
        });
    }
}
