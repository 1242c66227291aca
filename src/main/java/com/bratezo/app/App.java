package com.bratezo.app;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.tencent.smtt.sdk.a_2;
import com.tencent.smtt.sdk.d_2;
import com.umeng.commonsdk.UMConfigure;

import org.xutils.x;

import app.remote.EventLogger;

import callback.UserSession;

/**
 * instance is null until onCreate runs, so getInstance, initSdk and initKernel give or pass
 * null if used earlier.
 */
public class App extends Application {
    public static App getInstance() {
        return instance;
    }

    public static App instance;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext, since MultiDex needs the attached base context.
        MultiDex.install(this);//分包支持
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //设置空的 VmPolicy，不检查 file:// Uri 暴露
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        x.Ext.init(this);
    }

    public static void initConfig() {
        UMConfigure.preInit(instance, EventLogger.APP_KEY, EventLogger.CHANNEL);
    }

    public static void initSdk() {
        EventLogger.init(instance);
    }

    public static void initKernel() {
        try {
            a_2.Y(new UserSession() {
                @Override
                public void onInstallStart(int i) {

                }

                @Override
                public void onInstallFinish(int i) {
                    Log.e("APP","onInstallFinish: 内核下载成功");
                }

                @Override
                public void onInstallError(int i) {

                }

            });
            //内核初始化
            if(d_2.F(instance, d_2.e)){
                d_2.K(instance);//安装本地内核
            }
            a_2.K(instance, new a_2.h() {
                @Override
                public void a(boolean arg0) {
                    // Runs with true whatever arg0 reports.
                    a_2.v(instance, true);
                }

                @Override
                public void b() {

                }
            });
        }catch(Exception e) {
            // Any exception skips the remaining steps and is only printed; callers get no failure
            // signal.
            e.printStackTrace();
        }
    }
}
