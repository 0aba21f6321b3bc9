package com.cn21.android.news.model;

public final class  VersionInfoEntity {

    public int versionCode; //-     版本号
    public String versionName; //-     版本名
    public String downUrl; //-     下载连接
    public int updateType; //-     0非强制更新，1强制更新
    public String updateDecription; //-     更新说明
    /**
     * hasUpdate is a separate flag from updateType, which only marks a forced update.
     */
    public boolean hasUpdate;//是否更新
    public String versionDescription; //版本描述
}
