/*
 * A page of recommended articles with paging values (last open ID, last-modified time) and a
 * total. Each article item picks its list layout from how many thumbnails it has.
 */
package com.cn21.android.news.model;

import java.util.ArrayList;

/**
 * package：com.cn21.android.news.model
 * describe :推荐记录列表对象
 */

public class RecommendInfoListEntity extends BaseEntity {
	public ArrayList<RecommendInfoEntity> list;
	/**
	 * Starts as an empty string instead of null.
	 */
	public String lastOpenId = "";
	public long lastModified;
	public int total;

    /**
     * 文章item
     */
	public static class RecommendInfoEntity extends BaseItemEntity {
		public int articleType; //0：文档，1：视频,'8':'专题文章','9':'广告文章'
		public int auditStatus;
		public int commentNum;
		public String contentUrl;
		public int digNum;
		public String firstPicUrl;
		public String id;
		public String title;
		public int isOriginal;
		public int picFlag; // 0：无图，1：单图，2：多图（3张以下），3:多图（3配图以上）
		public String originalUrl;
		public long publishTime;
		public int publishType; //0：自有 ,1：RSS ,2：网页，3: 订阅
		public int readNum;
		public String sourceName;
		public String tags;
		public int weight;

		public String userAlias;
		public String memo;
		public String picUrl;

		public long topTime;//置顶时间
		public long shareTime;//分享时间


		@Override
		public int getItemViewType() {
			// When thumbPicList is null the item keeps type 3, the same layout as an empty list.
			int viewType = 3;//无图类型
			if (thumbPicList != null) {
				int picSize = thumbPicList.size();
				if (picSize == 0) { //无图类型
					viewType = 3;
				} else if (picSize > 0 && picSize < 3) { //单图、双图
					viewType = 4;
				} else {
					viewType = 5;
				}
			}
			return viewType;
		}

	}
}
