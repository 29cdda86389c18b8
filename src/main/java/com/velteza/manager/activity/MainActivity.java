/*
 * Main screen with three pages (orders, employees and the user's own page) shown in a ViewPager
 * and mirrored by a RadioGroup of tabs. Positions 0 to 2 line up across fragmentList, titles, tabs
 * and tabIds, so the page listener and the radio listener can translate each other's events by
 * index. The header shows the page title, a notice dot driven by the database's unread count, and
 * a right button that opens NoticeActivity.
 */
package com.velteza.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velteza.manager.R;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.db.DBManager;
import com.velteza.manager.fragment.EmployeeFragment;
import com.velteza.manager.fragment.MineFragment;
import com.velteza.manager.fragment.OrderManagementFragment;
import com.velteza.manager.utils.SharePreferenceUtil;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_center_bar)
    protected HeaderView mHeaderView;

    @ViewInject(R.id.main_rg)
    private RadioGroup radiogroup;

    @ViewInject(R.id.fragment_container)
    private ViewPager pager;

    @ViewInject(R.id.main_order_rb)
    private RadioButton orderRb;

    @ViewInject(R.id.main_staff_rb)
    private RadioButton staffRb;

    @ViewInject(R.id.main_me_rb)
    private RadioButton meRb;

    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> titles;
    private FragmentManager fragmentManager;
    private ArrayList<RadioButton> tabs;
    private int index;
    private int currentTabIndex;
    private int[] tabIds;
    private SharePreferenceUtil spUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_main;
        super.onCreate(savedInstanceState);
        // initPush needs AppContext's current user to be set; LoginActivity resets it before
        // starting this screen.
        initPush();
    }

    private void initPush() {
        AppContext.bindAccount(AppContext.getInstance().getCurrentUser().getPhoneNo());
    }

    @Override
    protected void iniData() {
        // initView fills the lists created here, so this must run before it.
        fragmentList = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("订单管理");
        titles.add("员工管理");
        titles.add("我的");

        tabs = new ArrayList<>();
        // Three slots, one per tab, filled with the radio button ids in initView.
        tabIds = new int[3];
        currentTabIndex = 0;
    }

    @Override
    protected void onResume() {
        DBManager dbManager = DBManager.getInstance(AppContext.getInstance());
        // Any nonzero unread count turns the header's notice indicator on; it is rechecked on each
        // resume, so it updates after returning from NoticeActivity.
        if (dbManager.getUnread() != 0) {
            mHeaderView.setNotice(true);
        } else {
            mHeaderView.setNotice(false);
        }
        super.onResume();
    }

    @Override
    protected void initView() {
        fragmentManager = getSupportFragmentManager();
        fragmentList.add(new OrderManagementFragment());
        fragmentList.add(new EmployeeFragment());
        fragmentList.add(new MineFragment());

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };

        tabs.add(orderRb);
        tabs.add(staffRb);
        tabs.add(meRb);

        tabIds[0] = orderRb.getId();
        tabIds[1] = staffRb.getId();
        tabIds[2] = meRb.getId();
        radiogroup.setOnCheckedChangeListener(new MainGroupChangeListener());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the matching radio fires MainGroupChangeListener after a swipe; after a
                // tab tap the radio is already checked, so no second callback follows.
                radiogroup.check(tabIds[position]);
                mHeaderView.setTitleText(titles.get(position));
                switch (position) {
                    case 0:
                        // Header icon visibility per page: both icons for 0, only the second for
                        // 1, none for 2.
                        mHeaderView.setIconVisibity(View.VISIBLE, View.VISIBLE);
                        break;
                    case 1:
                        mHeaderView.setIconVisibity(View.GONE, View.VISIBLE);
                        break;
                    case 2:
                        mHeaderView.setIconVisibity(View.GONE, View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pager.setAdapter(pagerAdapter);
        // A limit of 2 with three pages keeps every fragment alive, since no page is more than two
        // positions from another.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(currentTabIndex);

        mHeaderView.setDrawableAndText(titles.get(currentTabIndex), R.mipmap.main_location,"上海", R.drawable.main_notify_selector);
        mHeaderView.setOnRightClickListener(new HeaderView.OnRightClickListener() {
            @Override
            public void onClick() {
                goActivity(NoticeActivity.class);
            }
        });



        // currentTabIndex is already 0, so the listener's guard makes this only set the check
        // state without moving the pager.
        orderRb.setChecked(true);
    }


    @Override
    public void onClick(View v) {

    }

    private class MainGroupChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked radio id to a page index; an unknown id leaves index at its
            // previous value.
            switch (checkedId) {
                case R.id.main_order_rb:
                    index = 0;
                    break;
                case R.id.main_staff_rb:
                    index = 1;
                    break;
                case R.id.main_me_rb:
                    index = 2;
                    break;
            }
            // The guard stops a loop with onPageSelected: for example, a tap on the me tab sets
            // index 2 and moves the pager. Its onPageSelected then checks the already-checked
            // radio, and currentTabIndex becomes 2.
            if (currentTabIndex != index) {
                mHeaderView.setTitleText(titles.get(index));
                pager.setCurrentItem(index);
                currentTabIndex = index;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the order management fragment at position 0.
        fragmentList.get(0).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ending this screen closes every activity tracked by manager and then terminates the
        // process.
        manager.finishAllActivity();
        System.exit(0);
    }

    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // Back hides the app instead of finishing it, so the back key never reaches onDestroy's
        // process exit.
        moveTaskToBack(true);
    }


}
