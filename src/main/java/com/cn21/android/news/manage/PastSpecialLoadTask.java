/*
 * A Runnable that reads the cached past-special list from shared preferences. It posts the result,
 * with the page, to a listener on the main thread through the manager's handler.
 */
package com.cn21.android.news.manage;

import android.text.TextUtils;

import com.cn21.android.news.model.PastSpecialListEntity;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.PrefUtils;

class PastSpecialLoadTask implements Runnable {
	final PastSpecialManager manager;
	int page;
	/**
	 * Starts as an empty entity and is replaced only by a non-null parse, so the listener never
	 * receives null.
	 */
	PastSpecialListEntity entity = new PastSpecialListEntity();
	PastSpecialListener  listener;
    public PastSpecialLoadTask(PastSpecialManager out,int page, PastSpecialListener listener) {
		this.manager = out;
		this.page = page;
		this.listener = listener;
	}
    @Override
    public void run() {
    	try{
	    	String cache = PrefUtils.getString("KEY_PAST_SPECIAL_JSON_DATA", null);
	    	if(!TextUtils.isEmpty(cache)){
	    		// Bad data that parses to null keeps the default.
	    		PastSpecialListEntity parsed = JsonUtils.fromJson(cache, PastSpecialListEntity.class);
	    		if (parsed != null) {
	    			entity = parsed;
	    		}
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	manager.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLoaded(entity, page);
				}
			}
		});
    	
    }
}
