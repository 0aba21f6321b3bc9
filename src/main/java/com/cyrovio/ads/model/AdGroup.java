/*
 * Serializable group of ad items with a display duration, a shown flag, a position and a click
 * URL. The values are only stored and returned, and they default to 0, false and 0 until set.
 */
package com.cyrovio.ads.model;

import java.io.Serializable;
import java.util.List;

public final class AdGroup implements Serializable {
	/**
	 * Stays null until setItems is called, so callers of getItems must handle null.
	 */
	private List<AdItem> items;
	private int duration = 0;
	private boolean shown = false;
	private int position = 0;
	private String clickUrl;

	
	private int getPosition() {
		return this.position;
	}	
	
	private void setPosition(int pos) {
		this.position = pos;
	}

	public String getClickUrl() {
		return this.clickUrl;
	}	

	public List<AdItem> getItems() {
		return this.items;
	}		
	
	public boolean isShown() {
		return this.shown;
	}	
	
	public void setItems(List<AdItem> items) {
		this.items = items;
	}
	
	public int getDuration() {
		return this.duration;
	}
	
	public void setShown(boolean shown) {
		this.shown = shown;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setClickUrl(String url) {
		this.clickUrl = url;
	}	
}
