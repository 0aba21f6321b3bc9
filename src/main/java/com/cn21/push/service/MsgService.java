/*
 * One-shot service that decides whether a pushed message should be forwarded. It reads "pubId" and
 * the "data" JSON from the start intent, forwards the pair to PushServiceManager.setDataResponse
 * if either mode test passes, and then stops itself.
 */
package com.cn21.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cn21.push.PushServiceManager;
import com.cn21.push.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgService extends Service {
    public static final String TAG = MsgService.class.getSimpleName(); 

    //处理消息的模式
    private static  int msgCenterMode = 1;
    
    //消息被分发到具体应用的模式 
    private static  int dispatchAppMode = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		// 不需要绑定
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
        Logger.log(TAG, "MsgService ----> onCreate()");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        Logger.log(TAG, "MsgService ---->  onDestroy()");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		long localPubId = PushServiceManager.getInstance().getPubId();
		// A missing extra gives pubId 0.
		long pubId = intent.getLongExtra("pubId", 0);
		String data=intent.getStringExtra("data");
		String dispatch =null;
		Logger.log(TAG, "onStartCommand() localPubId: "+localPubId +", pubId: "+pubId);
		try {
			JSONObject dataObj=JSONObjectInstrumentation.init(data);
			dispatch=dataObj.optString("dispatch");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		boolean isMsgCenterMode = false;
		boolean isMsgCenterMatchState= false;
		// dispatch stays null only when parsing threw; a missing "dispatch" key gives "" and still
		// reaches the tests.
		if(dispatch!=null){
			// With msgCenterMode at 1 as set here, this test is false.
			isMsgCenterMode = (msgCenterMode == 0 && !"-1".equals(dispatch));
			// Forwards only a message for this app: e.g. localPubId 5, pubId 5 and dispatch "1"
			// give true, while dispatch "-1" or pubId 6 give false.
			isMsgCenterMatchState  = ((dispatchAppMode == 0 && localPubId == pubId && "1".equals(dispatch)));
			Logger.log(TAG, "onStartCommand() isMsgCenter: "+isMsgCenterMode +", matchesDispatchApp: "+isMsgCenterMatchState);
			if (isMsgCenterMode || isMsgCenterMatchState ) {
				//	分发到消息中心 或者分发到具体应用
				PushServiceManager.getInstance().setDataResponse(pubId, data);	
			}
		}
		//执行完就关掉
		this.stopSelf();
		// The system will not recreate the service after killing it, since each start does its
		// work once and stops.
		return MsgService.START_NOT_STICKY;
	}
}
