/*
 * Main screen holding four fragments in a NoSlidingViewPaper that is driven by a bottom navigation
 * bar. The menu maps its home, email, login and phone items to pages 0 to 3 and switches without
 * animation. onKeyBack needs two presses within two seconds to finish. onInitView also requests
 * user info but does nothing with the reply.
 */
package com.bratezo.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.bratezo.app.R;
import com.bratezo.app.ui.fragment.help.HelpFragment;
import com.bratezo.app.ui.fragment.home.HomeFragment;
import com.bratezo.app.ui.fragment.order.OrderFragment;
import com.bratezo.app.ui.fragment.user.UserFragment;
import com.bratezo.app.uibase.BaseActivity;
import com.bratezo.app.widget.NoSlidingViewPaper;

import java.util.ArrayList;
import java.util.List;

import callback.LoadCallback;

import app.remote.UserApi;

public class MainActivity extends BaseActivity {

    public static final int RC_PERMISSION = 0x02;

    public NoSlidingViewPaper mViewPager=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        onInitView();
    }

    /**
     * -1 makes the first back press always toast, because any current time minus -1 is well over
     * 2000 ms.
     */
    public long lastTime= -1;
    @Override
    public void onKeyBack() {
        long cur=System.currentTimeMillis();
        // For example, a press at t=10000 stores lastTime and shows the toast. A second press at
        // t=11500 finishes, while one at t=12500 toasts again and restarts the window.
        if(cur - lastTime > 2000){
            lastTime=cur;
            onToast("再点一次退出当前应用！");
        }else{
          finish();
        }
    }

    public void onInitView() {

        mViewPager=findViewById(R.id.view_pager);

        // List order is the page index: 0 home, 1 help, 2 order, 3 user. The menu switch below
        // depends on this order.
        final List<Fragment> fgLists=new ArrayList<Fragment>(4);
        fgLists.add(new HomeFragment());
        fgLists.add(new HelpFragment());
        fgLists.add(new OrderFragment());
        fgLists.add(new UserFragment());

        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the setUserVisibleHint calls to fragments. getItem
        // returns the same four instances for the adapter's whole lifetime.
        FragmentPagerAdapter mAdapter =new FragmentPagerAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
        {
            @Override
            public int getCount() {
                return fgLists.size();
            }
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // 得到每个页面
                return fgLists.get(position);
            }
        };

        mViewPager.setAdapter(mAdapter);
        // A limit of 4 covers all pages, so each created fragment is kept alive and switching tabs
        // does not recreate it.
        mViewPager.setOffscreenPageLimit(4);

        BottomNavigationView mBotomView=findViewById(R.id.menu_view);
        mBotomView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_email:
                        // Passing false jumps to the page without the scroll animation.
                        mViewPager.setCurrentItem(1,false);
                        break;
                    case R.id.menu_login:
                        mViewPager.setCurrentItem(2,false);
                        break;
                    case R.id.menu_phone:
                        mViewPager.setCurrentItem(3,false);
                        break;
                    case R.id.navigation_home:
                        mViewPager.setCurrentItem(0,false);
                        break;
                    default:
                        // Returning false tells the bar not to show the tapped item as selected.
                        return false;
                }
                return true;
            }
        });

       // The callback body is empty, so nothing on this screen reacts to the user info result.
       UserApi.onGetUserInfo(this, new LoadCallback() {
           @Override
           public void onLoad(int code, String message) {

           }
       });

    }


}
