/*
 * Stores the signed-in user's profile, access token, real-name verification, withdrawal and bank
 * details, revenue and credit figures as separate preference entries through PrefUtils, each under
 * a fixed key. Each value has a setter and, for most, a getter with its own default, and in
 * several cases that default differs from what the clear methods write. The clear methods reset
 * groups of keys to empty, zero or -1, and clearAll runs them together, though some stored keys
 * are reset by none of them. It also maps grade numbers to icon resources and checks phone number
 * format.
 */
package com.cn21.android.news.util;

import com.lhbg.qlyxqta.upsk.R;

import java.util.regex.Pattern;

/**
 * 统一管理用户数据文件
 */
public class UserInfo {

    /**
     * 记录用户登录渠道
     */
    public static void setLoginedStyle(int style) {
        // Read back as -1 when unset, and clearUserData writes -1, so -1 means no recorded login
        // channel in both cases.
        PrefUtils.setInt("key_logined_style", style);
    }

    /**
     * 获取用户登录渠道
     *
     * @return 默认为-1
     */
    public static int getLoginedStyle() {
        return PrefUtils.getInt("key_logined_style", -1);
    }

    /**
     * 设置在有效期
     */
    public static synchronized void setExpiresIn(long time) {
        // The five synchronized setters share the UserInfo class lock, so their writes do not
        // interleave with each other; the getters and the other setters take no lock.
        PrefUtils.setLong("key_expiresIn", time);
    }

    /**
     * 记录accesstoken
     */
    public static synchronized void setAccessToken(String accesstoken) {
        // getAccessToken returns null when never set, but clearUserData stores an empty string, so
        // callers must treat both null and empty as no token.
        PrefUtils.setString("key_accesstoken", accesstoken);
    }

    /**
     * 记录绑定的手机号
     */
    public static synchronized void setPhone(String phone) {
        // Uses key_phone_num, a different key from setPhoneNum's phone_num; the two numbers are
        // stored and cleared independently.
        PrefUtils.setString("key_phone_num", phone);
    }

    /**
     * 记录面对公众号的头像
     */
    public static synchronized void setIconUrl(String url) {
        // The key keypublic_user_icon_url must match getIconUrl's spelling exactly; unset reads
        // null, while a cleared value reads empty.
        PrefUtils.setString("keypublic_user_icon_url", url);
    }

    /**
     * 记录面对公众号的昵称
     */
    public static synchronized void setNickName(String nickName) {
        // As with the icon, unset reads null while clearUserData leaves an empty string.
        PrefUtils.setString("key_nick_name", nickName);
    }

    /**
     * 记录面对公众号的openId
     */
    public static void setOpenId(String openId) {
        // Stored under openid, a separate key from guest_open_id used by setGuestOpenId.
        PrefUtils.setString("openid", openId);
    }

    /**
     * 记录面对公众号的outer_open_id
     */
    public static void setOuterOpenId(String outerOpenId) {
        PrefUtils.setString("outer_open_id", outerOpenId);
    }

    /**
     * 第三方登录的unionid
     */
    public static void setOuterUnionId(String outerUnionId) {
        // Reset to empty by clearUserData along with the open ids.
        PrefUtils.setString("outer_union_id", outerUnionId);
    }

    /**
     * 设置绑定电信账号
     */
    public static void setBindTianyi(boolean isBind) {
        PrefUtils.setBoolean("key_user_is_bind_tianyi", isBind);
    }

    /**
     * 存入用户身份
     */
    public static void setAuthorRoles(String authorRoles) {
        // Not reset by any clear method, so it survives clearAll.
        PrefUtils.setString("author_roles", authorRoles);
    }

    /**
     * 设置用户身份（是否原创用户）
     */
    public static void setUserIsOriginal(int flag) {
        // getUserIsOriginal defaults to 1 when unset, yet clearUserData writes 0, so a cleared
        // account reads differently from one never set.
        PrefUtils.setInt("key_user_is_original", flag);
    }

    /**
     * 设置IsCMB标识
     */
    public static void setCmb(boolean isCmb) {
        PrefUtils.setBoolean("IsCMB", isCmb);
    }

    /**
     * 设置原创作者推荐数
     */
    public static void setAuthorRecommendNum(int authorRecommendNum) {
        // Also not reset by clearAll; reads 0 when unset.
        PrefUtils.setInt("author_recommend_num", authorRecommendNum);
    }

    /**
     * 设置真实姓名
     */
    public static void setIdCardRealName(String realName) {
        PrefUtils.setString("id_card_real_name", realName);
    }

    /**
     * 设置身份证号
     */
    public static void setIdCardNum(String idCardNum) {
        PrefUtils.setString("id_card_num", idCardNum);
    }

    /**
     * 设置认证状态
     */
    public static void setIdCardStatus(int status) {
        // Defaults to 0 on read and clearIdCard writes 0, so unset and cleared look the same.
        PrefUtils.setInt("id_card_status", status);
    }

    /**
     * 设置原因
     */
    public static void setIdCardIdentityCause(String cause) {
        // clearIdCard leaves this cause in place while blanking number, name and status.
        PrefUtils.setString("id_card_identity_cause", cause);
    }

    /**
     * 设置提现账号
     */
    public static void setToCashAccount(String cash) {
        PrefUtils.setString("toCashAccount", cash);
    }

    /**
     * 设置提现方式
     */
    public static void setToCashAccountType(int type) {
        // Reads 0 when unset, but clearCashInfo writes -1.
        PrefUtils.setInt("toCashAccountType", type);
    }

    /**
     * 记录电信绑定的手机号
     */
    public static void setPhoneNum(String phone) {
        PrefUtils.setString("phone_num", phone);
    }

    /**
     * 记录用户备注信息
     */
    public static void setMemoInfo(String memoInfo) {
        PrefUtils.setString("key_user_memo_info", memoInfo);
    }

    /**
     * 记录用户VIP信息
     */
    public static void setVip(int isVip) {
        // -1 is both the read default and the cleared value.
        PrefUtils.setInt("key_user_is_vip", isVip);
    }

    /**
     * 电信的userId
     */
    public static void setTianyiUserId(String userId) {
        // No clear method resets this id.
        PrefUtils.setString("key_user_tianyi_user_id", userId);
    }

    /**
     * 可提现金额
     */
    public static void setAvailableRevenue(int availableRevenue) {
        // The revenue figures use -1 as the unset and cleared marker; clearRevenue resets
        // available, total, monthly and daily, but not the last-month, last-day or last-date
        // entries.
        PrefUtils.setInt("available_revenue", availableRevenue);
    }

    /**
     * 记录用户总收入
     */
    public static void setTotalRevenue(int totalRevenue) {
        PrefUtils.setInt("total_revenue", totalRevenue);
    }

    /**
     * 记录用户月收入
     */
    public static void setRevenue(int revenue) {
        PrefUtils.setInt("revenue", revenue);
    }

    /**
     * 记录用户日收入
     */
    public static void setDayRevenue(int dayRevenue) {
        PrefUtils.setInt("day_revenue", dayRevenue);
    }

    /**
     * 记录用户上月收入
     */
    public static void setRevenueLast(int revenueLast) {
        PrefUtils.setInt("revenue_last", revenueLast);
    }

    /**
     * 记录用户上日收入
     */
    public static void setRevenueDayLast(int revenueDayLast) {
        PrefUtils.setInt("revenue_day_last", revenueDayLast);
    }

    /**
     * 记录用户上一次显示收入的日期
     */
    public static void setLastRevenueDay(String lastRevenueDay) {
        // Kept as a string and never reset by clearAll.
        PrefUtils.setString("lastRevenueDay", lastRevenueDay);
    }

    /**
     * 记录用户提现的最小金额
     */
    public static void setMinimumAmount(int minimumAmount) {
        // The key spelling minimunAmount must match getMinimumAmount's read; with nothing stored
        // the read returns 5000. Neither limit is reset by clearAll.
        PrefUtils.setInt("minimunAmount", minimumAmount);
    }

    /**
     * 记录用户提现的最大金额
     */
    public static void setMaximumAmount(int maximumAmount) {
        // Same spelling pattern as the minimum; unset reads 50000.
        PrefUtils.setInt("maximunAmount", maximumAmount);
    }

    /**
     * 记录用户信用信息
     */
    public static void setTotalCredit(int totalCredit) {
        // Credit values read 0 when unset and clearCredit writes 0, so unset and cleared match.
        PrefUtils.setInt("total_credit", totalCredit);
    }

    /**
     * 记录用户信用等级
     */
    public static void setCreditRank(int rank) {
        PrefUtils.setInt("credit_rank", rank);
    }

    /**
     * 记录用户信用下一级所需积分
     */
    public static void setNeedCredit(int need) {
        PrefUtils.setInt("need_credit", need);
    }

    /**
     * 存储游客身份获得的openId
     */
    public static void setGuestOpenId(String openId) {
        // Left untouched by clearAll, so this id outlives the other clears.
        PrefUtils.setString("guest_open_id", openId);
    }

    /**
     * 设置开户行信息
     */
    public static void setBank(String bank) {
        PrefUtils.setString("bank", bank);
    }

    /**
     * 设置支行信息
     */
    public static void setBranchBankMsg(String bankMsg) {
        PrefUtils.setString("branchBankMsg", bankMsg);
    }

    /**
     * 获取当前使用的accessToken
     */
    public static String getAccessToken() {
        // One of only three string getters here, with getIconUrl and getNickName, that default to
        // null rather than empty.
        return PrefUtils.getString("key_accesstoken", null);
    }

    /**
     * 获取绑定的手机号
     */
    public static String getPhone() {
        return PrefUtils.getString("key_phone_num", "");
    }


    /**
     * 获取面对公众号的头像
     */
    public static String getIconUrl() {
        return PrefUtils.getString("keypublic_user_icon_url", null);
    }

    /**
     * 获取面对公众号的NickName
     */
    public static String getNickName() {
        return PrefUtils.getString("key_nick_name", null);
    }

    /**
     * 获取面对公众号的openId
     */
    public static String getOpenId() {
        return PrefUtils.getString("openid", "");
    }

    /**
     * 获取outerOpenId
     */
    public static String getOuterOpenId() {
        return PrefUtils.getString("outer_open_id", "");
    }


    /**
     * 是否绑定了电信账号
     *
     * @return true 绑定电信账号，false 没有绑定电信账号
     */
    public static boolean isBindTianyi() {
        return PrefUtils.getBoolean("key_user_is_bind_tianyi", false);
    }

    /**
     * 获取原创作者或者普通用户身份标识
     */
    public static String getAuthorRoles() {
        return PrefUtils.getString("author_roles", "");
    }

    /**
     * 获取用户身份（是否原创用户）
     *
     * @return 默认为1
     */
    public static int getUserIsOriginal() {
        return PrefUtils.getInt("key_user_is_original", 1);
    }

    /**
     * @return IsCMB标识，默认为false
     */
    public static boolean isCmb() {
        return PrefUtils.getBoolean("IsCMB", false);
    }

    /**
     * 原创作者推荐数
     */
    public static int getAuthorRecommendNum() {
        return PrefUtils.getInt("author_recommend_num", 0);
    }

    /**
     * @return 真实姓名
     */
    public static String getIdCardRealName() {
        return PrefUtils.getString("id_card_real_name", "");
    }

    /**
     * 认证状态
     *
     * @return 默认为0
     */
    public static int getIdCardStatus() {
        return PrefUtils.getInt("id_card_status", 0);
    }


    /**
     * 根据等级返回对应的图标资源，默认为1级图标
     */
    public static int getGradeIcon(int grade) {
        // Grades 2 to 15 map to their own icons; 1, 0, negatives and anything above 15 all fall
        // through to the level 1 icon.
        int res;
        switch (grade) {
            case 2:
                res = R.mipmap.common_grade_level2;
                break;
            case 3:
                res = R.mipmap.common_grade_level3;
                break;
            case 4:
                res = R.mipmap.common_grade_level4;
                break;
            case 5:
                res = R.mipmap.common_grade_level5;
                break;
            case 6:
                res = R.mipmap.common_grade_level6;
                break;
            case 7:
                res = R.mipmap.common_grade_level7;
                break;
            case 8:
                res = R.mipmap.common_grade_level8;
                break;
            case 9:
                res = R.mipmap.common_grade_level9;
                break;
            case 10:
                res = R.mipmap.common_grade_level10;
                break;
            case 11:
                res = R.mipmap.common_grade_level11;
                break;
            case 12:
                res = R.mipmap.common_grade_level12;
                break;
            case 13:
                res = R.mipmap.common_grade_level13;
                break;
            case 14:
                res = R.mipmap.common_grade_level14;
                break;
            case 15:
                res = R.mipmap.common_grade_level15;
                break;
            case 1:
            default:
                res = R.mipmap.common_grade_level1;
        }
        return res;
    }

    /**
     * @return 认证原因
     */
    public static String getIdCardIdentityCause() {
        return PrefUtils.getString("id_card_identity_cause", "");
    }

    /**
     * 获取提现方式
     *
     * @return 提现账号
     */
    public static String getToCashAccount() {
        return PrefUtils.getString("toCashAccount", "");
    }

    /**
     * 获取提现方式
     *
     * @return 提现方式，默认为0
     */
    public static int getToCashAccountType() {
        return PrefUtils.getInt("toCashAccountType", 0);
    }

    /**
     * 获取支行信息
     */
    public static String getBranchBankMsg() {
        return PrefUtils.getString("branchBankMsg", "");
    }

    /**
     * 获取开户行信息
     */
    public static String getBank() {
        return PrefUtils.getString("bank", "");
    }

    /**
     * 获取MEMO
     */
    public static String getMemoInfo() {
        return PrefUtils.getString("key_user_memo_info", "");
    }

    /**
     * 获取是否是Vip用户
     */
    public static int getVip() {
        return PrefUtils.getInt("key_user_is_vip", -1);
    }

    /**
     * 电信绑定的手机号
     */
    public static String getPhoneNum() {
        return PrefUtils.getString("phone_num", "");
    }

    /**
     * 获取电信绑定的userId
     */
    public static String getTianyiUserId() {
        return PrefUtils.getString("key_user_tianyi_user_id", "");
    }

    /**
     * 获取用户可提现金额
     */
    public static int getAvailableRevenue() {
        return PrefUtils.getInt("available_revenue", -1);
    }

    /**
     * 获取用户总收入
     *
     * @return 默认为-1
     */
    public static int getTotalRevenue() {
        return PrefUtils.getInt("total_revenue", -1);
    }

    /**
     * 获取本月收入
     *
     * @return 默认为-1
     */
    public static int getRevenue() {
        return PrefUtils.getInt("revenue", -1);
    }

    /**
     * 获取用户日收入
     *
     * @return 默认为-1
     */
    public static int getDayRevenue() {
        return PrefUtils.getInt("day_revenue", -1);
    }

    /**
     * 获取用户上月收入
     *
     * @return 默认为-1
     */
    public static int getRevenueLast() {
        return PrefUtils.getInt("revenue_last", -1);
    }

    /**
     * 获取用户上日收入
     *
     * @return 默认为-1
     */
    public static int getRevenueDayLast() {
        return PrefUtils.getInt("revenue_day_last", -1);
    }

    /**
     * 获取用户上一次显示收入的日期
     *
     * @return 默认为空
     */
    public static String getLastRevenueDay() {
        return PrefUtils.getString("lastRevenueDay", "");
    }

    /**
     * 获取用户提现的最小金额
     *
     * @return 默认为5000
     */
    public static int getMinimumAmount() {
        return PrefUtils.getInt("minimunAmount", 5000);
    }

    /**
     * 获取用户提现的最大金额
     *
     * @return 默认为50000
     */
    public static int getMaximumAmount() {
        return PrefUtils.getInt("maximunAmount", 50000);
    }

    /**
     * 获取用户存储的信誉信息
     *
     * @return 默认为0
     */
    public static int getTotalCredit() {
        return PrefUtils.getInt("total_credit", 0);
    }

    /**
     * 获取用户信用等级
     *
     * @return 默认为0
     */
    public static int getCreditRank() {
        return PrefUtils.getInt("credit_rank", 0);
    }

    /**
     * 获取下一级信用所需分数
     *
     * @return 默认为0
     */
    public static int getNeedCredit() {
        return PrefUtils.getInt("need_credit", 0);
    }

    /**
     * 获取游客身份openId
     *
     * @return 默认为空
     */
    public static String getGuestOpenId() {
        return PrefUtils.getString("guest_open_id", "");
    }

    /**
     * 是否是合法的手机号（中国）
     */
    public static boolean isValidPhone(String phone) {
        // Accepts exactly 11 ASCII digits starting with 1; spaces, a plus sign or a country code
        // prefix fail. A null argument makes matcher throw NullPointerException, and the pattern
        // is recompiled on every call.
        String regex = "^(1)\\d{10}$";
        return Pattern.compile(regex).matcher(phone).matches();
    }

    /**
     * 清除实名认证数据
     */
    public static void clearIdCard() {
        // The verification cause is not cleared here.
        setIdCardNum("");
        setIdCardRealName("");
        setIdCardStatus(0);
    }

    /**
     * 清除提现数据
     */
    public static void clearCashInfo() {
        setToCashAccount("");
        // Writes -1, while an unset read gives 0.
        setToCashAccountType(-1);
        setBank("");
        setBranchBankMsg("");
        setCmb(false);
    }

    /**
     * 清除信用信息
     */
    public static void clearCredit() {
        setCreditRank(0);
        setNeedCredit(0);
        setTotalCredit(0);
    }

    /**
     * 清除收入信息
     */
    private static void clearRevenue() {
        // Private, so only clearAll triggers it.
        setAvailableRevenue(-1);
        setTotalRevenue(-1);
        setRevenue(-1);
        setDayRevenue(-1);
    }

    /**
     * 清除用户数据
     */
    public static void clearUserData() {
        // Writes empty strings rather than removing keys, so the null-default getters for token,
        // icon and nickname return empty after this; expiry is zeroed.
        setAccessToken("");
        setExpiresIn(0);
        setIconUrl("");
        setNickName("");
        setPhone("");
        setLoginedStyle(-1);
        setOpenId("");
        setOuterOpenId("");
        setOuterUnionId("");
        setUserIsOriginal(0);
        setVip(-1);
        setMemoInfo("");
        setPhoneNum("");
        setBindTianyi(false);
    }

    /**
     * 清除缓存的列表和用户信息
     */
    public static void clearLists() {
        // These three keys are not read by this class; they are set to empty strings rather than
        // removed.
        PrefUtils.setString("key_my_RECOMMEND_LIST", "");
        PrefUtils.setString("key_my_follow_list", "");
        PrefUtils.setString("key_user_info", "");
    }

    /**
     * 清除所有信息
     */
    public static void clearAll() {
        // Each step writes distinct keys, so order does not matter. Still left in place: author
        // roles, recommend count, verification cause, last-month and last-day revenue, last
        // revenue date, withdrawal limits, the setTianyiUserId id and the guest open id.
        clearRevenue();
        clearUserData();
        clearIdCard();
        clearCashInfo();
        clearCredit();
        clearLists();
    }

}
