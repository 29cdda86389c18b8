/*
 * Turns an incoming JSON notice string into a NoticeModel, saves it through DBManager, fires the
 * vibration and tone, and then posts a status-bar notification. The notice's type code picks which
 * activity opens when the notification is tapped. One shared instance holds the notification and
 * database helpers, built from the Context passed on the first getInstance call.
 */
package com.velteza.manager.hleper;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.velteza.manager.activity.EmployeeLeaveActivity;
import com.velteza.manager.activity.MainActivity;
import com.velteza.manager.activity.NoticeActivity;
import com.velteza.manager.db.DBManager;
import com.velteza.manager.model.NoticeModel;

public class MessageHelper {
    /**
     * Both helpers are obtained once in the constructor and reused for every message.
     */
    private NotificationHelper notificationHelper;
    private DBManager dbManager;
    private static MessageHelper instance;

    private MessageHelper(Context context) {
        notificationHelper = NotificationHelper.getInstance(context);
        dbManager = DBManager.getInstance(context);
    }

    /**
     * Lazily creates the instance on the first call; later calls return it and ignore their
     * Context argument.
     */
    public static MessageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MessageHelper(context);
        }
        return instance;
    }

    // 信息处理
    public void operationMessage(String message) {
        // Malformed JSON makes fastjson throw here, before handleMessage runs, so nothing is saved
        // or shown.
        NoticeModel model = JSONObject.parseObject(message, NoticeModel.class);
        handleMessage(model);
    }

    //通知类型
    public static final int STAFFLEAVE=1001;
    /**
     * CANCELORDER (1002) and CANCEL_ORDER (1005) are separate codes: handleMessage opens
     * NoticeActivity for the first and MainActivity for the second.
     */
    public static final int CANCELORDER=1002;
    public static final int NEWORDER=1003;
    public static final int SERVICEEND=1004;
    public static final int CANCEL_ORDER=1005;

    /**
     * The 3001 code is routed like CANCELORDER, to NoticeActivity.
     */
    public static final int MESSAGE=3001;

    /**
     * Saving and the alert run for every notice before the switch, including unknown type codes;
     * the switch only decides whether a notification is posted and where its tap leads.
     */
    public void handleMessage(NoticeModel notice) {
        // 保存到数据库
        dbManager.saveNotice(notice);
        // 震动铃声
        notificationHelper.viberateAndPlayTone();
        // 显示Notification
        switch (notice.getType()) {
            case STAFFLEAVE://请假
                notificationHelper.ceateNotification(notice, EmployeeLeaveActivity.class);
                break;
            case CANCELORDER://撤单
                notificationHelper.ceateNotification(notice, NoticeActivity.class);
                break;
            // NEWORDER and SERVICEEND both open MainActivity.
            case NEWORDER://新订单
                notificationHelper.ceateNotification(notice, MainActivity.class);
                break;
            case SERVICEEND://服务结束
                notificationHelper.ceateNotification(notice, MainActivity.class);
                break;

            case MESSAGE://消息
                notificationHelper.ceateNotification(notice, NoticeActivity.class);
                break;
            case CANCEL_ORDER://撤单
                notificationHelper.ceateNotification(notice, MainActivity.class);
                break;

            // For an unmatched code no notification is posted, but the notice is already stored
            // and the vibration and tone have already run.
            default:
                break;
        }
    }
}
