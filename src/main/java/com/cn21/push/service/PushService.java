/*
 * Keeps an MQTT connection to the push server alive and reports connection events to registered
 * callbacks. Start intents go through handleAction, and startConnection applies guard checks in
 * order. It then either fetches fresh server info on a background thread, when the connect
 * parameters are empty or the registration is older than two hours, or connects straight away
 * through connectMqtt. After each attempt a two-minute repeating alarm is armed, which sends
 * ACTION_KEEP_ALIVE back to this service so that keepAlive can reconnect. Most methods that touch
 * mqttClient, the connecting flag and reconnectCount are synchronized on the service.
 */
package com.cn21.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cn21.push.api.NetAccessor;
import com.cn21.push.util.AppConfig;
import com.cn21.push.util.Logger;
import com.cn21.push.util.NetworkUtils;
import com.cn21.push.util.PrefStore;
import com.cn21.push.entity.ResRegister;
import com.cn21.push.receiver.ConnectionChangeReceiver;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The MQTT Push service class
 */
public class PushService extends Service {

	public final static String TAG = PushService.class.getName();

	/**
	 * Not final, yet the ACTION_ constants are built from it when the class loads, so changing it
	 * later leaves them unchanged.
	 */
	public static String actionPrefix = "cn21Push";

	/** Push service 启动 */
	public final static String ACTION_START = actionPrefix + ".START";
	/** Push service 绑定 */
	public final static String ACTION_BIND = actionPrefix + ".BIND";
	/** Push servcie 停止 */
	public final static String ACTION_STOP = actionPrefix + ".STOP";
	/** Push service 订阅主题 */
	public final static String ACTION_TOPIC = actionPrefix + ".TOPIC";
	/** Push service 取消订阅主题 */
	public final static String ACTION_DISSUB_TOPIC = actionPrefix + ".DISSUB_TOPIC";
	/** Push service 保持与所有注册账号的连接 */
	public final static String ACTION_KEEP_ALIVE = actionPrefix + ".KEEP_ALIVE";

	/**
	 * MQTT 服务器Uri
	 */
	public String serverUri = "";

	/**
	 * username
	 */
	String userName = null;

	/**
	 * password
	 */
	String password = "";

	/**
	 * mqtt java client object
	 */
	MqttAsyncClient mqttClient = null;

	/**
	 * maximum number of reconnect attempts
	 */
	private int maxReconnectCount = 3;

	/**
	 * connecting attempt count
	 */
	int reconnectCount = 0;

	/**
	 * whether a connection attempt is in progress
	 */
	boolean connecting = false;

	/**
	 * subscribed topics collections
	 */
	Set topics = new HashSet();

	/**
	 * Registered for connectivity changes in onCreate and unregistered in onDestroy.
	 */
	private ConnectionChangeReceiver connectivityReceiver = new ConnectivityReceiver(this, this);

	private final IBinder binder = new PushBinder(this);

	/**
	 * notifyConnected walks both trackers, this one first and then otherCallbacks.
	 */
	final RemoteCallbackTracker callbacks = new RemoteCallbackTracker(this);
	final RemoteCallbackTracker otherCallbacks = new RemoteCallbackTracker(this);
	private PushServiceStub serviceBinder = new PushServiceBinder(this);

	// keep-alive interval in seconds
	int keepAliveInterval = 60;
	
	/**
	 * clientId 获取的额外信息
	 */
	String extraInfo = "";

	ResRegister registerInfo = null;

	Handler handler = new ServiceHandler(this,Looper.getMainLooper());
	
	
	
	/**
	 * STOP cancels the alarm, drops the connection and stops the service; START and BIND need
	 * nothing more because onStartCommand has already started the service.
	 */
	private void handleAction(Intent intent) {
		Logger.log(TAG, " handleAction : "+intent.getAction());
		String action = intent.getAction();
		if (ACTION_STOP.equals(intent.getAction())) {
			stopKeepAlives2();
			stopConnection();
			stopSelf();
		} else if (ACTION_START.equals(action)) {
			// 无需处理
		} else if (ACTION_BIND.equals(action)) {
			// 无需处理
		} else if (ACTION_KEEP_ALIVE.equals(action)) {
			keepAlive();
		}
	}

	/**
	 * Returns true when more than interval ms have passed since the timestamp stored under key; a
	 * missing key reads as 0, so it is always expired.
	 */
	final boolean isRegisterInfoExpired(String key, long interval) { 
		PrefStore store = new PrefStore(this,"cn21_push_prefernce_multi_process");
		long infoTime = store.getLong(key,0);
		long currentTime = System.currentTimeMillis();
		// e.g. stored 1,000,000, now 8,300,000, interval 7,200,000: the difference is 7,300,000,
		// so the info has expired.
		boolean isCanGo = (currentTime - infoTime) > interval;

		return isCanGo;
	}

	final void log(String text)
	{
		Logger.log(TAG, text);
	}

	/**
	 * 通过mqtt 协议 连接服务器 ，开始订阅 主题（topic)
	 */
	synchronized final void startConnection() {
		log("start() > " + "开始尝试连接Mqtt服务器"); //$NON-NLS-1$

		if (mqttClient != null && mqttClient.isConnected()) {
			log("Attempt to start connection that is already active，与Mqtt服务器连接中"); //$NON-NLS-1$
		} else if (!NetworkUtils.isNetworkAvailable(this)) {
			log("network disconnection can't start mqtt server，网络不可用"); //$NON-NLS-1$
		} else if (connecting) {
			log("connecting please try later， 已在尝试连接"); //$NON-NLS-1$
		} else if (reconnectCount > maxReconnectCount ) {
			// 尝试连接次数大于3
			log("More than the largest number of reconnection ，尝试连接次数大于" + maxReconnectCount); //$NON-NLS-1$
			//不在尝试连接
			// 停止重试
			stopConnection();
		} else {
			// The count starts at 0 and only stopConnection resets it, so with a max of 3 four
			// attempts run; the fifth call finds 4 > 3, resets the count and does not connect.
			reconnectCount++; 

			// Set before the work starts, so concurrent callers hit the "connecting" guard; here
			// it is cleared only on the missing-credentials branch.
			connecting = true;
			// does not have clientId param or register info has expired
			if (checkConnectParams2()) { // 需要更新注册信息
				log("start checkConnectParams() ");
				//通过 devicetoken 和 registerid 向服务器获取MQTT 连接信息
				if (registerId != 0 && deviceToken != null) {
					log("-----开始获取Mqtt服务器信息 ----");
					try {
						// The fetch runs on a new thread, so this returns before the server info
						// arrives.
						fetchServerInfo();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					connecting = false;
				}
				// 连接Mqtt 服务器
			} else {
				connectMqtt();
			}
			// Re-arms the alarm after every attempt, including the fetch path and the
			// missing-credentials path.
			startKeepAlives2();
		}
	}

	/**
	 * 停止Mqtt 连接
	 */
	private synchronized void stopConnection() {
		log("stop() --> stop mqtt server");

		// Resetting the counter lets a later startConnection try again.
		reconnectCount = 0;
		// A client that exists but is not connected is left in place and only logged.
		if( mqttClient == null || mqttClient.isConnected() ){
			try {
				if(mqttClient != null) {
					mqttClient.disconnect();
				}
			} catch (MqttException e) {
				e.printStackTrace();
			}
			mqttClient = null;
		} else {
			log("Attempt to stop connection not active.");
		}
	}

	/**
	 * MQTT connect 连接服务器
	 */
	synchronized final void connectMqtt() {
		// 连接到mqtt服务器
		log("connect() --> " + "Connecting... "); //$NON-NLS-1$
		try {
			// The previous client is closed before it is replaced, so that its resources are
			// released.
			if (mqttClient != null) {
				try {
					mqttClient.close();
				} catch (MqttException e) {
					e.printStackTrace();
				}
			}
			// In-memory persistence: in-flight message state does not survive a process restart.
			MemoryPersistence persistence = new MemoryPersistence();
			// Construct an Mqtt client obj 构造一个mqtt 客户端对象
			mqttClient = new MqttAsyncClient(serverUri, clientId, persistence);

			MqttConnectOptions options = new MqttConnectOptions();
			options.setUserName(userName);
			options.setPassword(password.toCharArray());

			// The interval is given in seconds.
			options.setKeepAliveInterval(getKeepAliveInterval());
			log("connect() -->  getKeepAliveInterval--" + options.getKeepAliveInterval() + "s");
			// 开始mqtt连接
			mqttClient.connect(options, null, new ConnectActionListener(this));
			// 设置消息回调
			mqttClient.setCallback(new MqttEventListener(this));
		} catch (MqttException e) {
			e.printStackTrace();
			log(Log.getStackTraceString(e));
		}
	}

	/**
	 * Raise the event for mqtt connect success.
	 */
	final void notifyConnected() {
		log("notifyConneced()");

		// Each callback call is wrapped in its own try, so one failing callback does not skip the
		// rest; each beginBroadcast is matched by finishBroadcast before the next list is walked.
		int i = 0;
		int length = callbacks.beginBroadcast();
		for (; i < length; ++i) {
			try {
				// 触发消息
				((IPushServiceCallback) callbacks.getBroadcastItem(i)).mqttConnected();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		callbacks.finishBroadcast();

		// 其他的后台应用注册
		i = 0;
		length = otherCallbacks.beginBroadcast();

		for (; i < length; i++) {
			try {
				((IPushServiceCallback) otherCallbacks.getBroadcastItem(i)).mqttConnected();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		otherCallbacks.finishBroadcast();
	}

	// Schedule application level keep-alives using the AlarmManager
	private void startKeepAlives2() {
		log("startKeepAlives()");

		// Cancels first, so that at most one repeating alarm with this PendingIntent exists.
		stopKeepAlives2();

		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_KEEP_ALIVE);

		// Same class, action and request code 0 as in stopKeepAlives2, so the cancel there matches
		// this alarm.
		PendingIntent pIntent = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires after 120000 ms (two minutes) and then repeats every two minutes;
        // RTC does not wake a sleeping device.
        long timeToFirst = System.currentTimeMillis() + 120000L;
        alarmMgr.setRepeating(AlarmManager.RTC, timeToFirst, 120000L, pIntent);
	}

	// 取消 定时器
	private void stopKeepAlives2() {
		log("stopKeepAlives()");

		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_KEEP_ALIVE);
		PendingIntent pIntent = PendingIntent.getService(this, 0, i, 0);

		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(pIntent);
	}

	// 如果 client为 null 或者未连接服务器，则启动
	private synchronized void keepAlive() { 
		log("keepAlive...");

		// On an IMSI change the client and all connect parameters are dropped, along with the
		// stored registration, so the next startConnection finds empty parameters and fetches new
		// server info.
		if (AppConfig.isImsiChanged(this) == true) {
			log("keepAlive...  > "+"IMSI code has changed "); //$NON-NLS-1$
			try {
				if(mqttClient != null){
					mqttClient.disconnect();
					mqttClient = null;
				}
			} catch (MqttException e) { 
				e.printStackTrace();
			}
			clientId = null;
			serverUri = ""; //$NON-NLS-1$
			userName = null;
			password = null;
			// 删除已经保存的注册信息
			NetAccessor.saveRegisterInfo(this, null, null);
		}
		// 未与mqtt服务器连接，需要重新连接
		if (mqttClient == null || !mqttClient.isConnected()) {
			// A missing or disconnected client goes through startConnection, so its guards and
			// retry limit still apply.
			log("keepAlive...  > start()");
			startConnection();
		}
	}

	/**
	 * 修改获取server 的信息
	 * 
	 * @return
	 */
	private boolean checkConnectParams2() {
		boolean paramsIsEmpty = isParamsEmpty();
		// 120 * 60 * 1000 = 7,200,000 ms, which is two hours.
		boolean isNeedToUpdate = isRegisterInfoExpired("KEY_REGISTER_INFO_TIME", 120 * 60 * 1000);
		log("checkConnectParams() >> " + " paramsIsEmpty : " + paramsIsEmpty + " , isNeedToUpdate : " + isNeedToUpdate);
		return paramsIsEmpty || isNeedToUpdate;
	}

	/**
	 * check connect params which include clientId, serverUri, userName,
	 * password
	 * 
	 * @return
	 */
	final boolean isParamsEmpty() {
		// Side effect: an empty clientId is reloaded from AppConfig before the check.
		if( TextUtils.isEmpty(clientId)) {
			clientId = AppConfig.getClientId(this);
		}
		return TextUtils.isEmpty(clientId) || TextUtils.isEmpty(serverUri) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password);
	}

	/**
	 * get keep alive interval
	 * 
	 * @return
	 */
	private int getKeepAliveInterval() {
		// A value of 0 falls back to the 60-second default.
		return keepAliveInterval == 0 ? 60 : keepAliveInterval;
	}

	private void fetchServerInfo() {
		MqttInfoFetcher fetcher = new MqttInfoFetcher(this);
		new Thread(fetcher).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		log("onBind()--" + intent);
		Logger.log(TAG, "onBind()");
		//不断的调用startservice去启动服务器连接
		Intent service = new Intent(this, PushService.class);
		// Every bind also starts the service, so it stays running after clients unbind;
		// handleAction treats START as a no-op.
		service.setAction(PushService.ACTION_START);
		startService(service);

		// A binder is given only to intents whose action equals the IPushService class name;
		// others get null.
		if (IPushService.class.getName().equals(intent.getAction())) {
			return serviceBinder;
		} else {
			return null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		log("onCreate()");
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		log("onDestroy()");
		// stopConnection runs only for a connected client.
		if(mqttClient != null && mqttClient.isConnected()) {
			stopConnection();
		}
		callbacks.kill();
		otherCallbacks.kill();
		super.onDestroy();
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	public void onRebind(Intent intent) {
		log("onRebind");
		super.onRebind(intent);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		super.onStartCommand(intent, flags, startId);
		log("onStartCommand() -- >  intent=" + intent);

		// A null intent means the system restarted the sticky service, and in that case it stops
		// itself.
		if (intent != null) {
			 handleAction(intent);
		} else {
			// 如果被系统重新启动， 则终止Service
			// not started the service from intent, give
			// a reason to stop Service
			stopSelf();
		}
		return Service.START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		log("onUnbind()--" + intent);
		return super.onUnbind(intent);
	}

	/**
	 * These static fields are shared by every instance; fetching server info needs a non-zero
	 * registerId and a non-null deviceToken.
	 */
	public static String clientId;

	static long registerId;

	static String deviceToken;
 
}
