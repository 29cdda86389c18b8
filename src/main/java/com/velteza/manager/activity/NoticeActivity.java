/*
 * Lists stored notices from DBManager in an expandable list. A notice is marked as opened the
 * first time it is expanded, and the list is rebuilt after a delete.
 */
package com.velteza.manager.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.velteza.manager.R;
import com.velteza.manager.adapter.NoticeAdapter;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.db.DBManager;
import com.velteza.manager.listener.OnDeleteListener;
import com.velteza.manager.model.NoticeModel;
import com.velteza.manager.widget.HeaderView;

import java.util.ArrayList;

public class NoticeActivity extends BaseActivity implements OnDeleteListener {

    private ExpandableListView noticeLv;
    private ArrayList<NoticeModel> noticeModels;
    private DBManager dbManager;
    private NoticeAdapter noticeAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_notice;
        dbManager = DBManager.getInstance(AppContext.getInstance());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        noticeModels = dbManager.getNoticeList();
        // mHeaderView is the inherited header field, looked up here by id before its title and
        // back button are set.
        mHeaderView = (HeaderView) findViewById(R.id.title_center_bar);
        mHeaderView.setTitleAndLeft("查看通知", R.mipmap.ic_back, mOnLeftClickListener);
        noticeLv = (ExpandableListView) findViewById(R.id.activity_notice_list);
        noticeAdapter = new NoticeAdapter(this, noticeModels);
        noticeLv.setAdapter(noticeAdapter);
        noticeLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Notices that are already open skip the update, so the database write happens
                // only on the first expansion of each notice.
                if (!noticeModels.get(groupPosition).isOnOff()) {
                    noticeAdapter.openNotice(groupPosition, true);
                    dbManager.openNotice(noticeModels.get(groupPosition).getId());
                }
            }
        });
    }

    @Override
    public void deleteNotice(int position) {
        // position indexes noticeModels, so the id is read before the list is reloaded; the fresh
        // list then gets a new adapter.
        dbManager.deleteNotice(noticeModels.get(position).getId());
        noticeModels = dbManager.getNoticeList();
        noticeAdapter = new NoticeAdapter(this, noticeModels);
        noticeLv.setAdapter(noticeAdapter);
        noticeAdapter.notifyDataSetChanged();
    }
}
