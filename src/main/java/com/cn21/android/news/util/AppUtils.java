/*
 * Static helpers shared across the app: screen size and dp conversion, downsampled bitmap
 * decoding, relative and calendar date text, fen-to-yuan money text, regex checks for email,
 * phone, bank card and ID numbers, package version and channel lookups, a stable device id, and
 * icon lookups for categories and banks. Cached feed data lives in preferences through PrefUtils.
 * clearCachedData blanks those entries and calls clearGroupCache, which reads the stored group
 * list to find the per-group keys to reset. formatRelativeTime falls back to formatChineseDate for
 * anything 30 days or older.
 */
package com.cn21.android.news.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.cloudapm.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.cn21.android.news.model.GroupListEntity;
import com.cn21.android.news.model.GroupListEntity.GroupEntity;
import com.lhbg.qlyxqta.upsk.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
	
	/**
	 * Reads the default display's metrics through the activity's window manager, so it needs an
	 * Activity rather than any Context; the width is in pixels.
	 */
	public static int getScreenWidth(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel: 11 dp at density 1.5 is 16.5, plus
	 * 0.5 gives 17.
	 */
	public static int dpToPx(Context context, float dp) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * A missing target makes openInputStream throw FileNotFoundException to the caller; once
	 * opened, the stream is closed in the finally block whether or not decoding succeeds.
	 */
	public static Bitmap decodeSampledBitmapFromUri(Uri uri, Context context) throws FileNotFoundException {
		final ContentResolver mResolver = context.getContentResolver();
		InputStream is = mResolver.openInputStream(uri);
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inTempStorage = new byte[16 * 1024];
		// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// A sample size of 2 halves both width and height, so a 2000x1000 source decodes to
		// 1000x500, a quarter of the pixels.
		options.inSampleSize = 2;
		
		try {
			return BitmapFactoryInstrumentation.decodeStream(is, null, options);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * 获取设备信息
	 * */
	public static String getDeviceInfo() {
			//"中兴 ZET5512 Android 4.4.2"
			String brand = android.os.Build.BRAND;
			String model = android.os.Build.MODEL;
			String release = android.os.Build.VERSION.RELEASE;
			
		return brand + " " + model + " Android " + release;
	}

	
	/**
	 * 把分转成元,并截取小数点后两位
	 */
	public static String formatFenAsYuan(int fen) {
		// fen/100.0 converts to yuan, then scale 2 with half-up rounding and the 0.00 pattern
		// always give two decimals: 1234 becomes "12.34" and 5 becomes "0.05".
		BigDecimal bigD = new BigDecimal(fen/100.0);
		double dd = bigD.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		
		DecimalFormat df = new DecimalFormat("0.00"); 
	    String dStr = df.format(dd); 
	    
	    return dStr;
	}
	
	public static String formatRelativeTime(long beforeTime) {

		long curTime = System.currentTimeMillis();
		// Elapsed whole seconds; a timestamp in the future makes delta negative, which falls into
		// the first branch and reads as just now.
		long delta = (curTime - beforeTime)/1000; //second
		
		if (delta < 60) { //在1分钟内
			return "刚刚";
		} else if (delta < 60*60) { //在1小时内
			// Division truncates, so 150 seconds shows 2 minutes; the hour and day branches below
			// round down the same way.
			int minutes = (int)(delta/60);
			return minutes + "分钟前";
		} else if (delta < 24*60*60) { //在1天内
			int hours = (int)(delta/(60*60));
			return hours + "小时前";
		} else if (delta < 30*24*60*60) {
			int days = (int)(delta/(24*60*60));
			return days + "天前";
		} else {
			return formatChineseDate(beforeTime);
		}
	}
	/**
	 * 获得当前应用程序版本号
	 * */
	public static String getVersionName(Context context) {
		// Returns the manifest versionName of this package, or an empty string if the lookup
		// throws; getAppVersionName below falls back to UnKnown instead.
		PackageManager manager;
		PackageInfo info = null;
		manager = context.getPackageManager();
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} 
	}
	
	/**
	 * 格式化日期
	 * @param timestamp
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatMonthDay(Long timestamp) {
		// Two-digit month, dash, two-digit day in the device's default time zone; a null timestamp
		// fails when unboxed for the Date.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		Date date = new Date(timestamp);
		return formatter.format(date);
	}
	
	/**
	 * 格式化银行卡号尾号"末尾4位"/"end 4 nums"
	 * @param raw
	 * @return
	 */
	public static String formatCardTail(String raw, Context context) {		
		
		// Only strings longer than 4 characters are shortened; null or 4 or fewer characters come
		// back unchanged. A number ending in 1234 yields the end_num label, a space, and 1234.
		if(raw != null && raw.length() > 4) {
			String numStr = raw.substring(raw.length()-4, raw.length());
			String tag = context.getResources().getString(R.string.end_num);
			return tag + " " + numStr;
		}
		
		return raw;
		
	}
	
	/**
	 * 隐藏键盘
	 * */
	public static void hideSoftKeyboard(Context context, View view)
    {
        // The keyboard is hidden through the window token of the passed view, so the view must
        // belong to the window that owns the input.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    
	/**
	 * 检查输入的字符串是否为邮箱格式
	 * */
	public static boolean isEmail(String string) {
		String regEx1 = "^([a-zA-Z0-9_\\.\\-\\+])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		Pattern p;
		Matcher m;
		p = Pattern.compile(regEx1);
		m = p.matcher(string);
		if (m.matches())
			return true;
		else {
			return false;
		}
	}
	
    /**
     * 获取versionCode
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup throws.
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }
	
	/**
	 * 格式化日期为中国人能看懂的方式
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatChineseDate(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
		Date date = new Date(time);
		return formatter.format(date);
	}
	
    /**
     * 清理四个fragment缓存的json数据，lastRefreshTime,以及shareprefs
     * 和group相关的cache信息，
     * publish_type_entity，specialEntity of main activity
     *
     * 还有单个group文章相关信息得处理
     */
    public static void clearCachedData() {
    	//首页最新头条
        PrefUtils.setLong("KEY_MAIN_REFRESH_TIME", 0);
        // Each section pairs a REFRESH_TIME key, reset to 0, with a JSON_DATA key, blanked, so the
        // section looks both empty and never refreshed.
        PrefUtils.setString("KEY_MAIN_JSON_DATA", "");

        //发现模块缓存
        PrefUtils.setLong("KEY_DISCOVER_REFRESH_TIME",0);
        PrefUtils.setString("KEY_DISCOVER_JSON_DATA","");

        //往期大咖模块缓存
        PrefUtils.setLong("KEY_HOTTEST_REFRESH_TIME",0);
        PrefUtils.setString("KEY_HOTTEST_JSON_DATA","");

        //往期特约缓存
        PrefUtils.setLong("KEY_PAST_SPECIAL_REFRESH_TIME",0);
        PrefUtils.setString("KEY_PAST_SPECIAL_JSON_DATA","");

        //我的群组缓存
        clearGroupCache();

        // The group id list under KEY_GROUP_ID_JSON_DATA, which clearGroupCache reads, is itself
        // left in place.
        PrefUtils.setString("key_publish_type_entity", "");
        PrefUtils.setString("key_special_subject_entity", "");
    }
    
    /**
     * 验证银行卡卡号
     * @param cardId
     * @return
     */
    public static boolean isBankCard(String cardId) {
        // matches() requires the whole string to fit one alternative, so exactly 16, 18 or 19
        // digits pass; 17 digits or any non-digit fails.
        Pattern p = Pattern.compile("^\\d{16}|\\d{19}|\\d{18}$");
        Matcher m = p.matcher(cardId);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }
    @SuppressWarnings("deprecation")
	public static int getDisplayWidth(Context context)
	{
		// Works from any Context through the window service, unlike getScreenWidth, and reports
		// the default display width in pixels.
		WindowManager mWm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    
	    return mWm.getDefaultDisplay().getWidth();
	}
    
    public static void clearGroupCache()
    {
    	// The stored group list supplies the ids whose per-group article keys are reset; with no
    	// stored list, or one that parses to null or an empty list, nothing is cleared.
    	String groupIdJsonData = PrefUtils.getString("KEY_GROUP_ID_JSON_DATA", null);
    	if(groupIdJsonData != null)
    	{
    		GroupListEntity groupListEntity = JsonUtils.fromJson(groupIdJsonData, GroupListEntity.class);
    		if(groupListEntity != null && groupListEntity.list != null && groupListEntity.list.size() > 0)
    		{
    			for(GroupEntity groupEntity : groupListEntity.list)
    			{
    				//清空相应的数据
    				PrefUtils.setString("KEY_GROUP_ARTICLE_JSON_DATA_" + groupEntity.groupId, "");
    				// Keys are built by appending the id, so group 42 uses
    				// KEY_GROUP_ARTICLE_JSON_DATA_42 and KEY_GROUP_ARTICLE_REFRESH_TIME_42.
    				PrefUtils.setLong("KEY_GROUP_ARTICLE_REFRESH_TIME_" + groupEntity.groupId, 0);
    			}
    		}
    	}
    }

	/**
	 * 验证手机号
	 * @param phone
	 * @return
	 */
	public static boolean isPhoneNumber(String phone) {
	    // Eleven digits in total: a prefix of 13x, 15x or 18x with any third digit except 4, or
	    // exactly 147, followed by 8 digits; 13812345678 passes, 15412345678 fails.
	    Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[^4,\\D])|(147))\\d{8}$");
	    Matcher m = p.matcher(phone);
	    if (m.matches()) {
	    	return true;
	    } else {
	    	return false;
	    }
	}

	/**
	 * 脱敏手机号
	 * @param phone
	 * @return
	 */
	public static String maskPhoneNumber(String phone)
	{
		// Keeps the first 3 and last 4 characters, so 13812345678 becomes 138****5678; the input
		// needs at least 4 characters or substring throws.
		return phone.substring(0, 3) + "****" + phone.substring(phone.length()-4, phone.length());
	}

	/**
	 * 获取deviceId,优先从系统获取，如果不存在，
	 * 自行产生一个随机deviceId,并存入到Preferences里面去
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context)
	{
		try {
			// ANDROID_ID is used whenever the system returns one; only a null result falls back to
			// a generated id.
			String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if(deviceId == null)
			{
				// The random UUID is created once and stored under key_random_device_id, so later
				// calls on the same install return the same value.
				String randomDeviceId = PrefUtils.getString("key_random_device_id", "");
				if(TextUtils.isEmpty(randomDeviceId))
				{
					randomDeviceId = UUID.randomUUID().toString();
					PrefUtils.setString("key_random_device_id", randomDeviceId);
				}

				return randomDeviceId;
			}

			return deviceId;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when reading the setting or the preferences throws.
		return null;
	}


    public static void saveVersionCode(Context context)
    {
        PackageManager pm = context.getPackageManager();

		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(),0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// Stores 0 under VersionCode when the package lookup failed.
		PrefUtils.setInt("VersionCode", (packageInfo!=null?packageInfo.versionCode:0));
    }

	/**
	 * The metaData bundle is filled in only because GET_META_DATA is requested in the lookup
	 * below.
	 */
	public static String getChannelId(Context context) {
		String appChannel = "";
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appInfo != null && appInfo.metaData != null) {
			// The channel comes from the application meta-data. It stays "" when the package
			// lookup fails or the manifest declares no meta-data.
			appChannel = appInfo.metaData.getString("UED_APM_APP_CHANNEL");
		}
		return appChannel;
	}


    /**
     * 标记是否创建过快捷方式
     */
    public static void markShortcutCreated()
    {
        // Shares the HasShortcut key with hasShortcut, which reads false until this has been
        // called.
        PrefUtils.setBoolean("HasShortcut", true);
    }

    /**
     * 检查是否创建过快捷方式
     * @return
     */
    public static boolean hasShortcut() {
        return PrefUtils.getBoolean("HasShortcut",false);
    }

	/**
	 * 获取应用版本号
	 * @param context
	 * @return
     */
	public static String getAppVersionName(Context context) {
		String versionName = "UnKnown";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;

	}

	public static int getArticleCategoryIcon(String label) {
		int id;

		// Switching on a String needs a non-null label; labels must match exactly, and anything
		// unlisted gets the default article image.
		switch (label) {
			case "情感":
				id = R.mipmap.qinggan;
				break;
			case "文学与艺术":
				id = R.mipmap.wenxue;
				break;
			case "时尚":
				id = R.mipmap.shishang;
				break;
			case "科技":
				id = R.mipmap.keji;
				break;
			case "商业":
				id = R.mipmap.shangye;
				break;
			case "健康":
				id = R.mipmap.jiankang;
				break;
			case "搞笑":
				id = R.mipmap.gaoxiao;
				break;
			case "娱乐":
				id = R.mipmap.yule;
				break;
			case "涨知识":
				id = R.mipmap.lengzhishi;
				break;
			case "动漫":
				id = R.mipmap.dongman;
				break;
			case "新闻":
				id = R.mipmap.xinwen;
				break;
			case "生活":
				id = R.mipmap.shenghuo;
				break;
			case "电影":
				id = R.mipmap.dianying;
				break;
			case "旅游":
				id = R.mipmap.lvxing;
				break;
			case "历史":
				id = R.mipmap.lishi;
				break;
			case "体育":
				id = R.mipmap.tiyu;
				break;
			case "教育":
				id = R.mipmap.jiaoyu;
				break;
			case "汽车":
				id = R.mipmap.qiche;
				break;
			case "军事":
				id = R.mipmap.junqing;
				break;
			case "星座":
				id = R.mipmap.xingzuo;
				break;
			default:
				id = R.mipmap.default_article_img;
				break;
		}
		return id;
	}

	// 中国银行,工商银行,招商银行,兴业银行,农业银行,交通银行,中国建设银行,
	// 中国邮政储蓄银行,平安银行,华夏银行(huaxiabank),民生银行(cmbc),广发银行,浦发银行(spdb),
	// 中国光大银行,中信银行,其他返回默认图标
	public static int getBankIcon(String label) {
		int id;

		// Names must match exactly, including the 中国 prefix where listed, so 工商银行 without it gets
		// the default card icon; a null label throws when switched on.
		switch (label) {
			case "中国银行":
				id = R.mipmap.zgyh_icon;
				break;
			case "中国工商银行":
				id = R.mipmap.gsyh_icon;
				break;
			case "招商银行":
				id = R.mipmap.zhaohan_icon;
				break;
			case "兴业银行":
				id = R.mipmap.xyyh_icon;
				break;
			case "中国农业银行":
				id = R.mipmap.nh_icon;
				break;
			case "交通银行":
				id = R.mipmap.jtyh_icon;
				break;
			case "中国建设银行":
				id = R.mipmap.jh_icon;
				break;
			case "中国邮政储蓄银行":
				id = R.mipmap.yzyh_icon;
				break;
			case "平安银行":
				id = R.mipmap.payh_icon;
				break;
			case "华夏银行":
				id = R.mipmap.hxyh_icon;
				break;
			case "中国民生银行":
				id = R.mipmap.msyh_icon;
				break;
			case "广发银行":
				id = R.mipmap.gfyh_icon;
				break;
			case "浦发银行":
				id = R.mipmap.pfyh_icon;
				break;
			case "中国光大银行":
				id = R.mipmap.gdyh_icon;
				break;
			case "中信银行":
				id = R.mipmap.zxyh_icon;
				break;

			default:
				id = R.mipmap.default_card;
				break;
		}
		return id;
	}

	/**
	 * 验证身份证号码规则
	 * @param str
	 * @return
     */
	public static boolean isIdCardNumber(String str) {
		// Accepts 15 or 18 characters: 14 or 17 digits followed by a final digit or x/X; 17 digits
		// then X passes, while 16 digits then X fails.
		Pattern p = Pattern.compile("^(\\d{14}|\\d{17})(\\d|[xX])$");
		Matcher m = p.matcher(str);
		if (m.matches()) {
			return true;
		} else {
			return false;
		}
	}

}
