/*
 * Single shared entry point for the message list. loadMessages hands this manager and the callback
 * to a MessageLoadTask on BackgroundExecutor. saveMessages stores the message entity as JSON in
 * preferences, next to the open id of the current user.
 */
package com.cn21.android.news.manage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cn21.android.news.model.MessageListEntity;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.UserInfo;

public class MessageManager {
    private static volatile MessageManager instance;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked creation; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    public void loadMessages(int position, MessageListCallback callback){
        BackgroundExecutor.execute(new MessageLoadTask(this, position, callback));
    }

    public void saveMessages(MessageListEntity entity){
        String openId = UserInfo.getOpenId();
        // Nothing is saved while the open id is empty. The open id is written before the JSON, as
        // two separate preference writes.
        if (!TextUtils.isEmpty(openId)) {
            PrefUtils.setString("KEY_MESSAGE_JSON_DATA_OPENID", openId);
            String json = JsonUtils.toJson(entity);
            PrefUtils.setString("KEY_MESSAGE_JSON_DATA", json);
        }
    }
}
