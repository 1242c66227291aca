/*
 * Builds the home screen grid of feature tiles and routes each tap. Four file-category tiles post
 * an index from 0 to 3 on the "RunSearch" LiveEventBus channel. onUserInit, started at the end of
 * initView, observes that channel, requests storage permission, and opens the matching picture,
 * music, video or office screen. The recovery tiles go through onRecovery, and two further tiles
 * run their own checks; each reads the first PayStatusEntity from DatabaseManager to choose
 * between ServiceActivity and a payment screen, and logs an event through EventLogger.
 */
package com.bratezo.app.ui.fragment.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bratezo.app.App;
import com.bratezo.app.R;
import com.bratezo.app.ui.activity.ServiceActivity;
import com.bratezo.app.ui.activity.music.MusicActivity;
import com.bratezo.app.ui.activity.office.OfficeActivity;
import com.bratezo.app.ui.activity.paid.PaidActivity;
import com.bratezo.app.ui.activity.paid.WXFriendActivity;
import com.bratezo.app.ui.activity.picture.PictureActivity;
import com.bratezo.app.ui.activity.video.VideoActivity;
import com.bratezo.app.uibase.BaseFragement;

import permission.PermissionCallback;
import permission.PermissionRequester;
import permission.Permissions;
import permission.RationaleListener;
import permission.RationaleRequest;

import java.util.List;

import app.remote.AppConfigLoader;
import app.remote.EventLogger;
import app.remote.PayStatusEntity;
import cache.CacheOptions;
import db.DatabaseManager;

public class HomeFragment extends BaseFragement {
    /**
     * Request code given to the settings dialog that appears when storage permission has been
     * permanently denied.
     */
    public final int REQUEST_CODE_SETTING = 300;

    @Override
    public int getLayoutId() {
        return R.layout.fgt_home;
    }

    @Override
    public void initView() {
        TextView imagine = mView.findViewById(R.id.img_imagine);
        // setCompoundDrawables draws using the drawable's current bounds, so each icon is given
        // explicit bounds first; here that is a 100 by 100 pixel square above the text.
        Drawable imagine_image = getResources().getDrawable(R.drawable.imagine_image);
        imagine_image.setBounds(0, 0, 100, 100);
        imagine.setCompoundDrawables(null, imagine_image, null, null);
        imagine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts index 0. The observer in onUserInit turns this into a storage permission
                // request and opens PictureActivity once permission is granted.
                LiveEventBus.get("RunSearch").post(0);
            }
        });
        TextView audio = mView.findViewById(R.id.img_audio);
        Drawable audio_image = getResources().getDrawable(R.drawable.audio_image);
        audio_image.setBounds(0, 0, 100, 100);
        audio.setCompoundDrawables(null, audio_image, null, null);
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 1 selects MusicActivity in the onUserInit observer.
                LiveEventBus.get("RunSearch").post(1);
            }
        });
        TextView video = mView.findViewById(R.id.img_video);
        Drawable video_image = getResources().getDrawable(R.drawable.video_image);
        video_image.setBounds(0, 0, 100, 100);
        video.setCompoundDrawables(null, video_image, null, null);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 2 selects VideoActivity.
                LiveEventBus.get("RunSearch").post(2);
            }
        });
        TextView document = mView.findViewById(R.id.img_document);
        Drawable document_image = getResources().getDrawable(R.drawable.document_image);
        document_image.setBounds(0, 0, 100, 100);
        document.setCompoundDrawables(null, document_image, null, null);
        document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 3 selects OfficeActivity.
                LiveEventBus.get("RunSearch").post(3);
            }
        });
        TextView wechat = mView.findViewById(R.id.img_wechat);
        Drawable wecha = getResources().getDrawable(R.drawable.wechat);
        // The recovery tiles use a 110 pixel icon square, slightly larger than the file-category
        // tiles.
        wecha.setBounds(0, 0, 110, 110);
        wechat.setCompoundDrawables(null, wecha, null, null);
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every recovery tile passes the same AppConfigLoader.regongContent and payment id
                // "4". Only the title and the logging index differ; index 0 logs "hf_wxhy".
                onRecovery(getString(R.string.title_wxhy),AppConfigLoader.regongContent,"4",0);
            }
        });
        TextView sendwchat = mView.findViewById(R.id.img_sendwchat);
        Drawable sendwechat = getResources().getDrawable(R.drawable.sendwechat);
        sendwechat.setBounds(0, 0, 110, 110);
        sendwchat.setCompoundDrawables(null, sendwechat, null, null);
        sendwchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecovery(getString(R.string.title_wxlt),AppConfigLoader.regongContent,"4",1);
            }
        });
        TextView net = mView.findViewById(R.id.img_net);
        Drawable net_image = getResources().getDrawable(R.drawable.net);
        net_image.setBounds(0, 0, 110, 110);
        net.setCompoundDrawables(null, net_image, null, null);
        net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecovery(getString(R.string.title_bwl),AppConfigLoader.regongContent,"4",2);
            }
        });
        TextView shortm = mView.findViewById(R.id.img_shortm);
        Drawable shortmessage = getResources().getDrawable(R.drawable.shortmessage);
        shortmessage.setBounds(0, 0, 110, 110);
        shortm.setCompoundDrawables(null, shortmessage, null, null);
        shortm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecovery(getString(R.string.title_duanxin),AppConfigLoader.regongContent,"4",3);
            }
        });
        TextView qq = mView.findViewById(R.id.img_qq);
        Drawable qqimage = getResources().getDrawable(R.drawable.qqimage);
        qqimage.setBounds(0, 0, 110, 110);
        qq.setCompoundDrawables(null, qqimage, null, null);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logging index follows the event name, not tile order. This tile passes 5,
                // which onRecovery logs as "hf_qq", while the next tile passes 4 for "hf_wx_List".
                onRecovery(getString(R.string.title_qq),AppConfigLoader.regongContent,"4",5);
            }
        });
        TextView wecid = mView.findViewById(R.id.img_wecid);
        Drawable weixincid = getResources().getDrawable(R.drawable.weixincid);
        weixincid.setBounds(0, 0, 110, 110);
        wecid.setCompoundDrawables(null, weixincid, null, null);
        wecid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecovery(getString(R.string.title_wxlb),AppConfigLoader.regongContent,"4",4);
            }
        });
        TextView wechatid = mView.findViewById(R.id.img_wechatid);
        Drawable wxfriendid = getResources().getDrawable(R.drawable.wxfriendid);
        // This tile and the one after it use a 120 pixel icon square.
        wxfriendid.setBounds(0, 0, 120, 120);
        wechatid.setCompoundDrawables(null, wxfriendid, null, null);
        wechatid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Logged before the payment check, so the event is recorded even if the lookup
                    // or launch then throws.
                    EventLogger.log(mContext, "hf_wxid","");
                    Intent intent;
                    // A true status_wx opens ServiceActivity with this tile's title and the
                    // wxjiahaoyouContent text. Otherwise WXFriendActivity opens with no extras.
                    // Any exception, including one from the lookup, is printed and ends the
                    // handler.
                    if (DatabaseManager.getInstance().findFirst(PayStatusEntity.class).status_wx) {
                        intent = new Intent(getContext(),ServiceActivity.class);
                        intent.putExtra("title", getString(R.string.title_wxwxid));
                        intent.putExtra("content", AppConfigLoader.wxjiahaoyouContent);
                        onStartActivity(intent, false,0);
                    }else {
                        intent = new Intent(mContext, WXFriendActivity.class);
                        onStartActivity(intent, false,0);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        TextView ios = mView.findViewById(R.id.img_ios);
        Drawable ios_image = getResources().getDrawable(R.drawable.ios_image);
        ios_image.setBounds(0,0,120,120);
        ios.setCompoundDrawables(null,ios_image,null,null);
        ios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EventLogger.log(mContext, "hf_iphone","");
                    Intent intent;
                    // Same pattern, keyed on status_pg. When it is set, ServiceActivity opens with
                    // pingguoContent. Otherwise PaidActivity opens with payment id "5", unlike the
                    // "4" used by onRecovery.
                    if (DatabaseManager.getInstance().findFirst(PayStatusEntity.class).status_pg) {
                        intent = new Intent(mContext, ServiceActivity.class);
                        intent.putExtra("title", getString(R.string.title_pingguo));
                        intent.putExtra("content", AppConfigLoader.pingguoContent);
                        onStartActivity(intent, false,0);
                    }else {
                        intent = new Intent(mContext, PaidActivity.class);
                        intent.putExtra("id", "5");
                        onStartActivity(intent, false,0);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        AppCompatImageView user_img =
                (AppCompatImageView) mView.findViewById(R.id.user_rec);
        // The banner URL is read from AppConfigLoader as it stands when the view is built. Disk
        // caching follows CacheOptions.DEFAULT_OPTIONS.
        Glide.with(mContext).asBitmap().diskCacheStrategy(CacheOptions.DEFAULT_OPTIONS).load(AppConfigLoader.indexBannerImage).into(user_img);
        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Registers the RunSearch observer last, after the tiles that post to it are wired.
        onUserInit();
    }

    /**
     * 恢复数据
     */
    public void onRecovery(String title,String content,String id,int index)
    {
        // Opens ServiceActivity with the given title and content when the stored status_hx flag is
        // set. Otherwise it opens PaidActivity with the given payment id. It then logs one event
        // chosen by index.
        try{
            if(DatabaseManager.getInstance()
                    .findFirst(PayStatusEntity.class).status_hx) {
                Intent intent = new Intent(mContext,ServiceActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("content",content);
                onStartActivity(intent, false, 0);
            }else
            {
                Intent intent = new Intent(mContext,PaidActivity.class);
                intent.putExtra("id", id);
                onStartActivity(intent, false, 0);
            }
            // Logging follows the launch, so an exception from the lookup or the start skips it.
            // Indexes outside 0 to 5 launch a screen but log nothing. For example, index 3 logs
            // "hf_duanxin".
            switch (index)
            {
                case 0:
                    EventLogger.log(mContext, "hf_wxhy","");
                    break;
                case 1:
                    EventLogger.log(mContext, "hf_wxlt","");
                    break;
                case 2:
                    EventLogger.log(mContext, "hf_bwl","");
                    break;
                case 3:
                    EventLogger.log(mContext, "hf_duanxin","");
                    break;
                case 4:
                    EventLogger.log(mContext, "hf_wx_List","");
                    break;
                case 5:
                    EventLogger.log(mContext, "hf_qq","");
                    break;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void getDataFromServer() {

    }

    /**
     * Only the observer registration sits inside this try; exceptions thrown later inside the
     * callbacks run outside it and are not caught here.
     */
    public void onUserInit() {
        try {
            // The index posted on "RunSearch" picks the file category opened once storage permission is granted
            LiveEventBus.get("RunSearch").observe(this, option->{
                // The observer is bound to this fragment as its lifecycle owner. The posted value
                // arrives as an Object and is unboxed to int, which relies on the tiles posting
                // Integer values. Each post starts a fresh storage permission request.
                int index = (int)option;
                PermissionRequester
                        .request(this)
                        .permission(Permissions.STORAGE)
                        .callback(new PermissionCallback() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                // Each case opens its screen with FLAG_ACTIVITY_NEW_TASK and logs
                                // the category. Index 0, for example, opens PictureActivity and
                                // logs "xf_xiangce".
                                switch (index)
                                {
                                    case 0:Intent intent = new Intent(getActivity(), PictureActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        onStartActivity(intent, false,0);
                                        EventLogger.log(mContext, "xf_xiangce","");
                                        break;
                                    case 1:Intent musicIntent = new Intent(getActivity(), MusicActivity.class);
                                        musicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        onStartActivity(musicIntent, false,0);
                                        EventLogger.log(mContext,
                                                "hf_music","");
                                        break;
                                    case 2: Intent videoIntent = new Intent(getActivity(),
                                            VideoActivity.class);
                                        videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        onStartActivity(videoIntent, false,0);
                                        EventLogger.log(mContext,
                                                "hf_video","");
                                        break;
                                    case 3: Intent fileIntent = new Intent(getActivity(), OfficeActivity.class);
                                        fileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        onStartActivity(fileIntent, false,0);
                                        EventLogger.log(mContext,
                                                "hf_file","");
                                        break;

                                }
                                // Runs after every granted request whatever the index, including
                                // an index that matched no case.
                                App.getInstance();
                                App.initKernel();
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                // A plain denial does nothing. Only a permanent denial brings up
                                // the settings dialog.
                                if (PermissionRequester.hasAlwaysDenied(getActivity(), deniedPermissions)) {
                                    PermissionRequester.settingsDialog(getActivity(), REQUEST_CODE_SETTING).show();
                                }
                            }
                        }).rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, RationaleRequest rationale) {
                        // Hands the pending RationaleRequest to the library's rationale dialog.
                        PermissionRequester.rationaleDialog(getActivity(), rationale).show();
                    }
                }).start();
            });

        } catch (Exception e) {
            // The exception is only printed; if registration fails, the file-category tiles post
            // with no observer to act on them.
            e.printStackTrace();
        }
    }
}
