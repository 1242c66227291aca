/*
 * Enables multidex as soon as the base context is attached, then on creation stores itself in a
 * static field and installs a StrictMode VM policy. Three static helpers set up UMeng pre-init,
 * the EventLogger SDK and the Tencent X5 web kernel. Each of them reads that static field, and
 * none is called from this class, so their callers decide when they run.
 */
package com.bratezo.app;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.commonsdk.UMConfigure;

import org.xutils.x;

import app.remote.EventLogger;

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
        // Runs after super.attachBaseContext and before onCreate, so classes in secondary dex
        // files can load before any app code touches them.
        MultiDex.install(this);//分包支持
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of onCreate runs, so the static helpers see this Application once
        // creation has started.
        instance = this;
        //设置空的 VmPolicy，不检查 file:// Uri 暴露
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        x.Ext.init(this);
    }

    public static void initConfig() {
        // Only pre-initializes UMeng, using the app key and channel constants held on EventLogger.
        UMConfigure.preInit(instance, EventLogger.APP_KEY, EventLogger.CHANNEL);
    }

    public static void initSdk() {
        EventLogger.init(instance);
    }

    /**
     * Registers the TBS listener before any download or init so the install event can be logged.
     * It starts a kernel download only when TbsDownloader reports that one is needed, then begins
     * X5 environment init, which reports back through PreInitCallback.
     */
    public static void initKernel() {
        try {
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {

                }

                @Override
                public void onInstallFinish(int i) {
                    // Only the install-finished event is logged; download-finished and progress
                    // events are ignored.
                    Log.e("APP","onInstallFinish: 内核下载成功");
                }

                @Override
                public void onDownloadProgress(int i) {

                }

            });
            //内核初始化
            if(TbsDownloader.needDownload(instance, TbsDownloader.DOWNLOAD_OVERSEA_TBS)){
                TbsDownloader.startDownload(instance);//安装本地内核
            }
            QbSdk.initX5Environment(instance, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean arg0) {
                    QbSdk.v(instance, true);
                }

                @Override
                public void onCoreInitFinished() {

                }
            });
        }catch(Exception e) {
            // Any exception from the SDK calls is printed and swallowed, so the caller carries on
            // even if kernel setup failed.
            e.printStackTrace();
        }
    }
}
