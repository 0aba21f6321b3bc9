/*
 * Downloads ad images into a disk cache and reports each result to the handler as Bundle messages
 * of type 6. A caller picks one source with setItem, setGroup or setUrl, each of which clears the
 * other two, and then runs the task. run loads every item of a group, a single item, or a bare
 * URL. Cached files are named by the MD5 of their URL, so a repeated URL is answered from disk
 * without a download. Every message carries "index" so the receiver can match it to an item, and a
 * success puts the file path under "bitmap".
 */
package com.cyrovio.ads.request2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.cyrovio.ads.model.AdGroup;
import com.cyrovio.ads.model.AdItem;
import com.cyrovio.ads.model.AdMaterial;
import com.cyrovio.ads.util.CryptoUtils;
import com.cyrovio.ads.util.SystemUtils;

import java.io.File;
import java.util.List;

public final class AdImageTask extends AdTask {

	private AdItem adItem;
	private AdGroup adGroup;
	private String url;
	private int retryCount;
	public AdImageTask(Context context, Handler handler) {
		super(context, handler);
	}
	
	/**
	 * Status is -1 for missing data, no cache directory or a failed download, and -2 when no
	 * network is connected.
	 */
	private void notifyResult(int index, int status, String desc) {
		Bundle data = new Bundle();
		data.putInt("index", index);
		data.putInt("status", status);
		data.putString("description", desc);
		sendMessage(data);
	}
	
	/**
	 * Only the main material is loaded. When it is already marked loaded, no message is sent for
	 * this index.
	 */
	private void loadItemImage(int index, AdItem item) {
		AdMaterial mainMaterial = item.getMainMaterial();
		if(mainMaterial == null) {
			notifyResult(index, -1, "广告数据为空");
			return ;
		}
		if(!mainMaterial.isLoaded()) {
			loadImage(index, mainMaterial.getUrl());
		}		
	}
	
	private void notifyBitmap(int index, String path) {
		Bundle data = new Bundle();
		data.putInt("status", 1);
		data.putInt("index", index);
		data.putString("bitmap", path);
		sendMessage(data);
	}

	private void loadImage(int index, String url) {
		if(TextUtils.isEmpty(url)) {
			notifyResult(index, -1, "请求素材地址为空");
			return ;
		}
		// The same URL always maps to the same cache file name.
		String fileName = CryptoUtils.md5(url);
		File cacheDir = SystemUtils.getDiskCacheDir(mContext, "21CN_ADS");
		if(cacheDir == null) {
			notifyResult(index, -1, "素材保存路径获取失败");
			return ;
		}
		final File imageFile = new File(cacheDir, fileName);
		// An existing file counts as a complete cache hit, because downloads are written to a
		// ".tmp" name and renamed only after they succeed.
		if(imageFile.exists()) {
			notifyBitmap(index, imageFile.getAbsolutePath());
		} else if(!SystemUtils.isNetworkConnected(mContext)) { // no connected network
			notifyResult(index, -2, "网络异常");
		} else {
			final File filepath = new File(cacheDir, fileName + ".tmp");
			boolean isSuc = HttpUtil.downloadFile(url, filepath);
			if(isSuc) {
				filepath.renameTo(imageFile);
				notifyBitmap(index, imageFile.getAbsolutePath());
			} else {
				notifyResult(index, -1, "加载广告图片失败");
			}
		}
		
	}

	/**
	 * Clearing the other two sources lets run take exactly one branch.
	 */
	public final AdImageTask setItem(int index, AdItem adItem) {
		this.adItem = adItem;
		this.adGroup = null;
		this.url = null;
		return this;
	}
	
	public final AdImageTask setGroup(int index, AdGroup adGroup) {
		this.adGroup = adGroup;
		this.adItem = null;
		this.url = null;
		return this;
	}
	
	public final AdImageTask setUrl(int index, String url) {
		this.url = url;
		this.adItem = null;
		this.adGroup = null;
		return this;
	}

	@Override
	protected final int getMessageType() {
		return 6;
	}

	@Override
	public final void run() {
		// Each item's message index is its position in the list. An empty list sends nothing, and
		// a null list sends one failure at index 0.
		if(adGroup != null) { // 加载所有广告图片
			List<AdItem> adItems = adGroup.getItems();
			if(adItems != null) {
				for(int i = 0; i < adItems.size(); i++) {
					loadItemImage(i, adItems.get(i));
				}
			} else {
				notifyResult(0, -1, "广告数据为空");
				return;
			}
		} else if(adItem != null) { // 加载制定广告图片
			// The item's status value is used as the message index here.
			loadItemImage(adItem.getStatus(), adItem);
		} else if(url != null){ // 加载制定广告图片地址
			loadImage(0, url);
		} else {
			notifyResult(0, -1, "广告数据为空");
		}
	}

}
