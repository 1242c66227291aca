/*
 * Launch screen. If a network is available, AppConfigLoader.load runs first. Its callback shows a
 * privacy dialog on first launch, tracked by isShow in the showDialog preferences, and otherwise
 * goes straight to onStartInit. onStartInit initialises config and SDKs and registers the app
 * through UserApi. On code 0 it requests install parameters through MobclickLink and opens
 * MainActivity. umlinkAdapter receives install and link callbacks both from that request and from
 * onNewIntent.
 */
package com.bratezo.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.bratezo.app.App;
import com.bratezo.app.R;
import com.bratezo.app.uibase.BaseActivity;
import com.bratezo.app.widget.ClickEvent;
import com.bratezo.app.widget.PrivacyDialogs;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.util.HashMap;

import callback.LoadCallback;

import app.remote.AppConfigLoader;
import app.remote.UserApi;

import app.scan.FileShareHelper;

public class LogoActivity extends BaseActivity {

    public SharedPreferences shared = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        // Without a network nothing else starts: only a toast is shown, and the user stays on this
        // screen.
        if(FileShareHelper.isNetworkAvailable(this)){
            onGetConfig();
        }else{
          onToast("当前无可用网络，请联网后重试！");
        }

    }

    public void onInit() {

    }

    /**
     * Empty override, so any back handling the base class routes here does nothing on the launch
     * screen.
     */
    @Override
    public void onKeyBack() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Link data delivered to the running activity goes to the same listener used for install
        // parameters.
        Uri uri = intent.getData();
        MobclickLink.handleUMLinkURI(this, uri,umlinkAdapter);
    }


    public void onGetConfig(){
        AppConfigLoader.load(this, new LoadCallback() {
            @Override
            public void onLoad(int code, String message) {
                // This callback continues for any code, so the privacy step follows the config
                // load whatever its result.
                shared = getSharedPreferences("showDialog", MODE_PRIVATE);
                // Defaults to true, so a first launch shows the dialog. Accepting stores false,
                // and later launches go straight to onStartInit.
                if (shared.getBoolean("isShow", true)) {
                    ClickEvent event = new ClickEvent() {
                        @Override
                        public void onEnterClick() {
                            //记录已显示过弹窗，下次不再显示
                            shared.edit().putBoolean("isShow", false).commit();
                            //初始化应用
                            onStartInit();
                        }

                        @Override
                        public void onExitClick() {
                            // Declining closes the screen without storing the flag, so the dialog
                            // appears again on the next launch.
                            finish();
                        }
                    };
                    //实例化自定义的dialog
                    new PrivacyDialogs(LogoActivity.this, event);
                }else{
                    onStartInit();
                }
            }
        });
    }

    /**
     *  初始化app
     * */
    public void onStartInit() {
        // Any exception thrown while initialising or starting registration is only printed, and
        // the user stays on the launch screen.
        try {
            App.initConfig();
            App.initSdk();
            //应用注册
            UserApi.onAppRegister(this, new LoadCallback() {
                @Override
                public void onLoad(int code, String message) {
                    // Only code 0 counts as success. Any other code shows the returned message and
                    // stays here.
                    if(code==0){
                        MobclickLink.getInstallParams(LogoActivity.this, false, umlinkAdapter);
                        final Intent intent = new Intent(LogoActivity.this, MainActivity.class);
                        startActivity(intent, true, 1000);
                    }else{
                        onToast(message);
                    }
                }
            });
        } catch (Exception e) {
           e.printStackTrace();
        }

    }

    public UMLinkListener umlinkAdapter=new UMLinkListener() {
        //新装参数回调
        @Override
        public void onInstall(HashMap<String, String> maps, Uri uri) {
            // Both being empty means no install parameters matched. This is reported in a dialog
            // whose OK button only dismisses it.
            if (maps.isEmpty() && uri.toString().isEmpty()){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(LogoActivity.this);
                alertDialog.setMessage("没有匹配到新装参数");
                alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
                return;
            }

            if(maps.isEmpty()){
            }
            // A non-empty uri is handed back to handleUMLinkURI with this same listener.
            if(! uri.toString().isEmpty()){
                MobclickLink.handleUMLinkURI(LogoActivity.this, uri,umlinkAdapter);

            }
        };
        //拉起事件回调
        @Override
        public void onLink(String link, HashMap<String, String> bundle) {
            if(link.isEmpty()){

            }
            if(bundle.isEmpty()){

            }
        }

        @Override
        public void onError(String error) {
        }

    };



}
