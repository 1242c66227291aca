/*
 * Builds the user screen: a header filled from the locally stored user record, and a menu list
 * whose rows come from the parallel arrays title, icon and type. initView draws the header and
 * builds the list first. getDataFromServer, run by BaseFragement once the fragment is visible and
 * initialised, refreshes the user record and redraws the header, then reloads the remote config
 * and redraws the list so the version row picks up the loaded version. A row click maps its
 * position to a web page, the FAQ screen, a customer-service link gated by membership, or sharing
 * the download link.
 */
package com.bratezo.app.ui.fragment.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bratezo.app.R;
import com.bratezo.app.ui.activity.WebActivity;
import com.bratezo.app.ui.activity.problem.ProblemActivity;
import com.bratezo.app.uibase.BaseActivity;
import com.bratezo.app.uibase.BaseFragement;
import com.bratezo.app.widget.DialogTips;

import java.util.ArrayList;

import callback.LoadCallback;
import db.DatabaseManager;
import image.ImageOptions;
import app.remote.AppConfigLoader;
import app.remote.EventLogger;
import app.remote.PayStatusEntity;
import app.remote.UserApi;
import app.scan.FileShareHelper;

public class UserFragment extends BaseFragement {


    /**
     * Index i of title, icon and type together describe row i, so the three arrays must keep the
     * same length and order; the click switch below relies on these positions.
     */
    public String[] title = {"关于我们", "常见问题", "联系客服", "用户协议", "隐私条款","分享软件", "当前版本"};
    public int[] icon = {R.drawable.ic_aboutus, R.drawable.ic_howto, R.drawable.ic_kefu, R.drawable.ic_agreement, R.drawable.ic_secret,R.drawable.ic_share, R.drawable.ic_version};
    /**
     * Only index 6, the version row, has type 1, which UserAdapter fills with the version string.
     */
    public int[] type = {0, 0, 0, 0, 0,0,1};

    public UserAdapter userAdapter;

    @Override
    public void getDataFromServer() {

        try {
            UserApi.onGetUserInfo(mContext, new LoadCallback() {
                @Override
                public void onLoad(int AppStatus, String msg) {
                    // The status code and message are ignored; the header is simply redrawn from
                    // whatever record is now stored.
                    onSetUser();
                }
            });
            AppConfigLoader.load(mContext, new LoadCallback() {
                @Override
                public void onLoad(int code, String msg) {

                    // Redrawing the list lets the version row show the version string that the
                    // config load just set.
                    userAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initView() {
        // The header is filled from stored data straight away, before any server refresh arrives.
        onSetUser();

        //设置listview

        ArrayList<UserItem> list = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            UserItem item = new UserItem();
            item.icon = icon[i];
            item.text = title[i];
            item.type = type[i];
            list.add(item);
        }

        ListView listView = mView.findViewById(R.id.listview);
        // The adapter is kept in a field so the config callback in getDataFromServer can refresh
        // the list.
        listView.setAdapter(userAdapter = new UserAdapter(mContext,list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the title array; position 6, the version row, has no case, so
                // tapping it does nothing.
                switch (position){
                    case 0:

                        // The about, agreement and privacy rows pass their address as the third
                        // argument with null second, while customer service passes kefuLink as the
                        // second with null third.
                        WebActivity.openWebView((BaseActivity) mContext, null, AppConfigLoader.aboutMe,"关于我们");
                        break;

                    case 1:
                        Intent intent = new Intent(getActivity(),ProblemActivity.class);
                        // The host activity is not finished and the start is posted with no delay.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        onStartActivity(intent,false,0);
                        break;

                    case 2:
                        // The config is reloaded on every customer-service tap so
                        // customerServiceType and kefuLink reflect the latest values.
                        AppConfigLoader.load(UserFragment.this.getContext(), new LoadCallback() {
                            @Override
                            public void onLoad(int code, String msg) {
                                try {
                                    // Type 1 opens the link only for members, type 2 opens it for
                                    // anyone, and any other value does nothing.
                                    if(AppConfigLoader.customerServiceType == 1){

                                        //判断是否购买过会员
                                        PayStatusEntity payStatusEntity = DatabaseManager.getInstance().findFirst(PayStatusEntity.class);

                                        // Counts as a member when any one of the four status flags
                                        // is true; if no PayStatusEntity is stored, the exception
                                        // from reading these fields is caught below and nothing
                                        // opens.
                                        if(!payStatusEntity.status_rm && !payStatusEntity.status_hx && !payStatusEntity.status_wx && !payStatusEntity.status_pg){

                                            new DialogTips(mContext, new DialogTips.onClickCallback() {
                                                @Override
                                                public void onCall(DialogTips dialog, int which) {

                                                    // Either button only dismisses the dialog; no page
                                                    // is opened from it.
                                                    if(which == DialogTips.TYPE_BTN_RIGHT || which == DialogTips.TYPE_BTN_LEFT){

                                                        dialog.dismiss();
                                                    }
                                                }
                                            }, -1, "温馨提示", "您还是不会员，请开通会员!", null, "去看看").show();

                                        }else{
                                            WebActivity.openWebView((BaseActivity) mContext, AppConfigLoader.kefuLink, null,"联系客服");
                                        }

                                    }else if(AppConfigLoader.customerServiceType == 2){

                                        WebActivity.openWebView((BaseActivity) mContext, AppConfigLoader.kefuLink, null,"联系客服");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        break;
                    case 3:
                        WebActivity.openWebView((BaseActivity) mContext, null, AppConfigLoader.userAgreement,"用户协议");

                        break;
                    case 4:

                        WebActivity.openWebView((BaseActivity) mContext, null, AppConfigLoader.privacyPolicy,"隐私政策");

                        break;
                    case 5:
                        // Shares the configured download link, then records the share with the
                        // event logger.
                        FileShareHelper.share(mContext, AppConfigLoader.softwareDownloadLink);
                        EventLogger.logEvent(mContext,"hf_fenxiang","分享软件");
                        break;
                }
            }
        });

        TextView butChange = mView.findViewById(R.id.butchange);
        butChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Copies the first stored UserApi record into the header views; with no stored record the
     * header keeps the layout's defaults. It looks views up in mView, so it only works after
     * onCreateView has inflated it.
     */
    public void onSetUser(){

        try {
            UserApi userApi = DatabaseManager.getInstance().findFirst(UserApi.class);
            if(userApi != null){
                //加载头像
                AppCompatImageView imageView = mView.findViewById(R.id.avatar);
                ImageOptions options = new ImageOptions();
                options = options.defaultOptions();
                // An empty head_img skips loading and leaves the avatar view as the layout sets
                // it.
                if(!TextUtils.isEmpty(userApi.head_img)){
                    Glide.with(mContext).asBitmap().load(userApi.head_img).apply(options).into(imageView);
                }

                AppCompatTextView nickName = mView.findViewById(R.id.nickname);
                nickName.setText(userApi.username);

                AppCompatTextView accountNum = mView.findViewById(R.id.account_num);
                accountNum.setText(userApi.uid);

                //设置会员状态
                TextView vipName = mView.findViewById(R.id.vip_name);
                // An empty vip_name or vip_end_date leaves that view's current text in place.
                if(!TextUtils.isEmpty(userApi.vip_name)){
                    vipName.setText(userApi.vip_name);
                }
                //设置底部会员状态
                TextView vipBottomVipNameEndDate = mView.findViewById(R.id.vip_bottom_endDate);
                if(!TextUtils.isEmpty(userApi.vip_end_date)){
                    vipBottomVipNameEndDate.setText(userApi.vip_end_date);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
