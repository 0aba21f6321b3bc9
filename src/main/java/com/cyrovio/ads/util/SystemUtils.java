package com.cyrovio.ads.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyrovio.ads.log.FileLogger;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class SystemUtils {
	
	private static String ENCODING = "UTF-8";

	/**
	 * 从IMSI中截取MNC
	 * @param imsi
	 * @return
	 */
	public static String getMnc(String imsi)
	{
		String mnc = "";
		try {
			if (!TextUtils.isEmpty(imsi)) {
				mnc = imsi.substring(3, 5);
			}
		}
		catch (Exception ex) {
			FileLogger.log("获取mnc失败：" + ex.getMessage());
		}
		
		return mnc;
	}
	
	/**
	 * 将dip转换成像素
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dipToPx(Context context, float dipValue)
    {
		final float scale = context.getResources().getDisplayMetrics().density;
    	return (int)(dipValue * scale + 0.5f);
    }
	
	/**
	 * 打电话
	 * @param context
	 * @param phoneNum
	 */
	public static void callPhone(Context context, String phoneNum) {
		if (null != context) {
			try {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			catch (Exception ex) {
				FileLogger.log("call phone exception:" + ex.getMessage());
			}
		}
	}
	
	/**
	 * 发短信
	 * @param context
	 * @param phoneNum
	 * @param smsText
	 */
	private static void sendSms(Context context, String phoneNum, String smsText) {
		if (null != context) {
			try {
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum));
				smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				smsIntent.putExtra("sms_body", smsText);
				context.startActivity(smsIntent);
			}
			catch (Exception ex) {
				FileLogger.log("send sms exception:" + ex.getMessage());
			}
		}
	}
	
	/**
	 * 直接发短信
	 * @param context
	 * @param phoneNum
	 * @param smsText
	 * @param sentIntent
	 * @param deliveryIntent
	 */
	public static void sendTextMessage2(Context context, String phoneNum, String smsText, Intent sentIntent, Intent deliveryIntent) {
		if (null != context) {
			try {
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(phoneNum, null, smsText, null, null);
			}
			catch (Exception ex) {
				FileLogger.log("send sms exception:" + ex.getMessage());
			}
		}
	}
	
	/**
	 * 发邮件
	 * @param context
	 * @param to
	 * @param body
	 * @param subject
	 * @param cc
	 */
	public static void sendEmail(Context context, String[] to, String body, String subject, String[] cc) {
		if (null != context) {
			try {
				Intent mailIntent = new Intent(Intent.ACTION_SEND);
				mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mailIntent.setType("plain/text");
				mailIntent.putExtra(Intent.EXTRA_EMAIL, to);
				mailIntent.putExtra(Intent.EXTRA_CC, (String[])null);
				mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				mailIntent.putExtra(Intent.EXTRA_TEXT, body);
				context.startActivity(mailIntent);
			}
			catch (Exception ex) {
				FileLogger.log("send email exception:" + ex.getMessage());
			}
		}
	}
	
	/**
	 * 将像素转化成dip
	 * @param context
	 * @param pxValue
	 * @return
	 */
    private static int pxToDip(Context context, float pxValue)
    {
    	final float scale = context.getResources().getDisplayMetrics().density;
    	return (int)(pxValue / scale + 0.5f);
    }
	
	/**
	 * 打开Web页
	 * @param context
	 * @param url
	 */
	public static void openWeb(Context context, String url) {
		if (null != context) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			catch (Exception ex) {
				FileLogger.log("open web exception:" + ex.getMessage());
			}
		}
	}
	
	/**  
     * 获得磁盘存储缓存路径  
     * @param context  
     * @param uniqueName 每一个资源有唯一的id的名字如： items.png/xxx.title  
     * @return  
     */   
    public static File getDiskCacheDir(Context context, String uniqueName) {	   	   
    	try {
    		 String cachePath;  
    	        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())   
    	                || !Environment.isExternalStorageRemovable()) {   
    	            cachePath = context.getExternalCacheDir().getPath();   
    	        } else {   
    	            cachePath = context.getCacheDir().getPath();   
    	        }  
    	        File cacheFile = new File(cachePath + File.separator + uniqueName);   
    	        if (!cacheFile.exists()) {
    	        	FileLogger.log("disk cache directory create");
    	        	cacheFile.mkdirs();
    	        }
    	        return cacheFile;
    	} catch (Exception ex) {
    		FileLogger.log("读取磁盘缓存路径失败：" + ex.getMessage());
    	}
    	return null;
    }  
    
    private static String getNetworkTypeName(Context context) {
		String name = "";
		
		try {
			ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
			
			if (null != netInfo) {
				name = netInfo.getTypeName();
			}
		}
		catch (Exception ex) {
			FileLogger.log("获取网络类型失败：" + ex.getMessage());
		}
		
		return name;
	}
   
    /**
     * 判断网络是否已连接
     * @param context
     * @return
     */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager)(context.getSystemService(Context.CONNECTIVITY_SERVICE));
			NetworkInfo info = connectivity.getActiveNetworkInfo();
	    	
			if (info != null && info.isConnected()) {
	    	    return true;
		    }
		}
		catch (Exception ex) {
			FileLogger.log("判断是否网络连接失败：" + ex.getMessage());
		}
	    
	    return false;
	}
    
    /**
     * 获取设备IMEI
     * @param context
     * @return
     */
	public static String getImei(Context context)
	{
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
			
			if (null == imei) {
				imei = "";
			}
		}
		catch (Exception ex) {
			FileLogger.log("获取设备IMEI失败：" + ex.getMessage());
		}
		
		return imei;
	}
	
	/**
	 * 获取 ANID 
	 * @param context
	 * @return
	 */
	public static String getAndroidId(Context context) {
		String anid = "";
		
		try {
			anid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			
			if (null == anid) {
				anid = "";
			}
		}
		catch (Exception ex) {
			FileLogger.log("获取设备anid失败：" + ex.getMessage());
		}
		
		return anid;
	}
	
	/**
	 * 获取当前设备的ip和mac
	 * @param context
	 * @return
	 */
	public static String[] getIpAndMac(Context context) {
		String ip = null;
		String mac = null;
		
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
    		WifiInfo info = wifiManager.getConnectionInfo();
    		if (null != info && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
    			FileLogger.log("get wifi ip");
    			// 监测当前wifi
    			int ipAddress = info.getIpAddress();
    	        	// 获得当前连接的ip地址并补成正整数
    	        	try {
    	        		ip = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >>> 24));
    	        	}
    	        	catch (Exception ex) {
    	        	}
    	        	
    	        	try {
        	        	// 获得当前连接的mac地址
        	        	mac = info.getMacAddress();
        	        	// 去除:符号
        	        	if (null != mac) {
        	        		mac = mac.replaceAll(":", "");
        	        	}
    	        	}
    	        	catch (Exception ex) {
    	        		FileLogger.log("get wifi ip and mac exception:" + ex.getMessage());
    	        	}
    		}
		}
		catch (Exception ex) {
			FileLogger.log("get wifi ip and mac exception:" + ex.getMessage());
		}
		
		// 通过网络接口获取ip和mac
		if (null == ip || null == mac) {
			boolean found = false;  
	        try {
	        	FileLogger.log("get gps ip");
	        	
	        	for (Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces(); nis.hasMoreElements();) {
	        		NetworkInterface ni = nis.nextElement();
	        		for (Enumeration<InetAddress> ias = ni.getInetAddresses(); ias.hasMoreElements();) {
	        			InetAddress inetAddr = ias.nextElement();
	        			// 去除回环地址
	        			if (!inetAddr.isLoopbackAddress() && inetAddr instanceof Inet4Address) {
	        				ip = inetAddr.getHostAddress().toString();
	        				
	        				byte[] macBytes = ni.getHardwareAddress();
	        				mac = CryptoUtils.toHexString(macBytes);
	        				
	        				found = true;
	        				break;
	        			}
	        		}
	        		if (found) {
	        			break;
	        		}
	        	}
	        }
	        catch (Exception ex) {
	        	FileLogger.log("get local ip and mac exception:" + ex.getMessage());
	        }
		}
		
        return new String[]{ip, mac};
	}
	
	/**
	 * 获取设备IMSI
	 * @param context
	 * @return
	 */
	public static String getImsi(Context context)
	{
		String imsi = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
			
			if (null == imsi) {
				imsi = "";
			}
		}
		catch (Exception ex) {
			FileLogger.log("获取IMIS失败：" + ex.getMessage());
		}
		
		return imsi;
	}
	
	/**
	 * 获取WiFi的SSID和MAC
	 * @return String
	 */
	public static String getWifiMacAndSsid(Context context)
	{
		String wifiInfo = "";
		
		try {
			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			if (null != info) {
				wifiInfo = info.getMacAddress() + "," + info.getSSID();
			}
		}
		catch (Exception ex) {
			FileLogger.log("获取当前wifi的ssid和mac失败：" + ex.getMessage());
		}
		
		return wifiInfo;
	}
	
	private static String getSimCountryIso2(Context context) 
	{
		String cntry = "";
		
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			cntry = telephonyManager.getSimCountryIso();
			
			if (null == cntry) {
				cntry = "";
			}
		}
		catch (Exception ex) {
			FileLogger.log("获取ISO失败：" + ex.getMessage());
		}
		
		return cntry;
	}
	
	/**
	 * 获取当前网络连接类型
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context)
	{
		String networkType = "UNKNOWN";
		try {
		    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		    if (networkInfo != null && networkInfo.isConnected()) {
		    	int networkTypeCode = networkInfo.getType();
		    	if (networkTypeCode == ConnectivityManager.TYPE_WIFI) {
		    		networkType = "WIFI";
		    	}
		    	else if (networkTypeCode == ConnectivityManager.TYPE_MOBILE) {
		    		int mobileNewworkTypeCode = networkInfo.getSubtype();
		    		switch (mobileNewworkTypeCode) {
		    			case TelephonyManager.NETWORK_TYPE_LTE:
		    				networkType = "4G";
		    				break;
		    			case TelephonyManager.NETWORK_TYPE_UMTS:
		    			case TelephonyManager.NETWORK_TYPE_HSDPA:
		    			case TelephonyManager.NETWORK_TYPE_HSPA:
		    			case TelephonyManager.NETWORK_TYPE_HSUPA:
		    			case TelephonyManager.NETWORK_TYPE_EVDO_0:
		    			case TelephonyManager.NETWORK_TYPE_EVDO_A:
		    			case TelephonyManager.NETWORK_TYPE_EVDO_B:
		    			case TelephonyManager.NETWORK_TYPE_EHRPD:
		    			case TelephonyManager.NETWORK_TYPE_HSPAP:
		    				networkType = "3G";
		    				break;
		    			case TelephonyManager.NETWORK_TYPE_GPRS:
		    			case TelephonyManager.NETWORK_TYPE_EDGE:
		    			case TelephonyManager.NETWORK_TYPE_CDMA:
		    			case TelephonyManager.NETWORK_TYPE_1xRTT:
		    			case TelephonyManager.NETWORK_TYPE_IDEN:
		    				networkType = "2G";
		    				break;
		    			default:
		    				networkType = "UNKNOWN";
		    				break;
		    		}
		    	}
		    	else {
		    		networkType = networkInfo.getTypeName();
		    	}
		    }
		    else {
		    	networkType = "UNKNOWN";
		    }
		}
		catch (Exception ex) {
			FileLogger.log("获取当前网络类型失败：" + ex.getMessage());
		}
		
		return networkType;
	}
}
