/*
 * Stores the user's withdrawal accounts in preferences through PrefUtils: a bank account and a
 * zhifubao account, each with an id, number and holder name, plus the bank name and a default
 * withdrawal type. The save methods take a CashAccount from the server and write its fields
 * through the matching setters. hasAccount judges by the stored ids alone. clearAccounts blanks
 * each of these keys and resets the type to 0.
 */
package com.cn21.android.news.manage;

import android.text.TextUtils;

import com.cn21.android.news.model.ToCashAccountEntity;
import com.cn21.android.news.util.PrefUtils;

public class CashAccountStore {
  public static String getBankAccount(){
      return PrefUtils.getString("bank_account","");
  }

    /**
     * 设置 默认提现方式
     */
    public static void setDefaultType(int type){
        PrefUtils.setInt("default_type", type);
    }
    /**
     * Only the id, bank, number and name of the account are written here; no other field of
     * CashAccount is stored.
     */
    public static void saveBankAccount(ToCashAccountEntity.CashAccount account){
        setBankAccountId(account.accountId);
        setBankName(account.bank);
        setBankAccount(account.wdAccount);
        setBankAccountName(account.getWdAccountName);
    }
    public static void setBankAccount(String bankAccount){
        PrefUtils.setString("bank_account",bankAccount);
    }
    public static String getBankName(){
        // An empty stored bank name, such as the one clearAccounts leaves, is replaced with the
        // fixed default before reading, so an empty string is never returned.
        if(PrefUtils.getString("bank","招商银行").equals("")){
            PrefUtils.setString("bank","招商银行");
        }
        return PrefUtils.getString("bank","招商银行");
    }
    public static void saveZhifubaoAccount(ToCashAccountEntity.CashAccount account){
        setZhifubaoAccount(account.wdAccount);
        setZhifubaoAccountId(account.accountId);
        setZhifubaoAccountName(account.getWdAccountName);
    }
    public static void setBankAccountName(String bankAccountName){
        PrefUtils.setString("bank_account_name",bankAccountName);
    }
    public static String getZhifubaoAccount(){
        return PrefUtils.getString("zhifubao_account","");
    }
    public static void setBankName(String bankName){
        PrefUtils.setString("bank",bankName);
    }
    public static String getBankAccountId(){
        return PrefUtils.getString("bank_account_id","");
    }
    public static void setZhifubaoAccount(String account){
        PrefUtils.setString("zhifubao_account",account);
    }
    public static String getZhifubaoAccountId(){
        return PrefUtils.getString("zhifubao_account_id","");
    }
    public static void setZhifubaoAccountName(String ZhifubaoAccountName){
        PrefUtils.setString("zhifubao_account_name", ZhifubaoAccountName);
    }
    public static int getDefaultType(){
        return PrefUtils.getInt("default_type",0);
    }
    public static void setBankAccountId(String accountBankId){
        PrefUtils.setString("bank_account_id", accountBankId);
    }
    public static void setZhifubaoAccountId(String accountZhifubaoId){
        PrefUtils.setString("zhifubao_account_id",accountZhifubaoId);
    }
    public static void setCashAccountTime(long time){
        PrefUtils.setLong("get_to_cash_account_time",time);
    }

    /**
     * A stored number or name with an empty id does not count as an account.
     */
    public static boolean hasAccount(){
        String id = getBankAccountId();
        String id2 = getZhifubaoAccountId();
        return (!TextUtils.isEmpty(id)||!TextUtils.isEmpty(id2));
    }

    public static void clearAccounts(){
        setZhifubaoAccount("");
        setZhifubaoAccountId("");
        setZhifubaoAccountName("");
        setBankAccountId("");
        setBankName("");
        setBankAccount("");
        setBankAccountName("");
        // 0 is also what getDefaultType returns when nothing is stored.
        setDefaultType(0);
    }
}
