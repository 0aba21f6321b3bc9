/*
 * Serializable model of one ad bound to the slot id given at construction. It carries target and
 * click URLs, image URLs, tracking events, a list of materials and one main material. Besides the
 * plain accessors it keeps a shown flag and a status code.
 */
package com.cyrovio.ads.model;

import java.io.Serializable;
import java.util.List;

public final class AdItem implements Serializable {
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	
	private static int instanceCount = 0;

	private int width;
	private int height;
	private String targetUrl;
	private String adId;
	private String adSlotId;
	private String clickUrl;
	/**
	 * The array is stored and returned by reference, so later changes made by a caller are visible
	 * through getImageUrls.
	 */
	private String[] imageUrls;
	private int duration;
	private int type; //Kind
	
	/**
	 * events and materials stay null until they are set; the constructor fills only adSlotId.
	 */
	private List<AdItemEvent> events;
	private List<AdMaterial> materials;
	private AdMaterial mainMaterial;
	
	/**
	 * Starts false; markShown sets it to true, and no method here sets it back to false.
	 */
	private boolean shown = false;
	
	/**
	 * Starts at -1, and resetStatus sets it to 0; getStatus therefore returns -1 only before any
	 * reset.
	 */
	private int status = -1;
	
	/**
	 * Constructor with parameters.
	 *
	 */
	public AdItem(String adSlotId) {
		// Every other field keeps its default value: null references, zero sizes and type, and the
		// flags above.
		this.adSlotId = adSlotId;
	}	

	public List<AdItemEvent> getEvents() {
		return events;
	}	

	public int getStatus() {
		return status;
	}
	
	public AdMaterial getMainMaterial() {
		return mainMaterial;
	}

	public void setMainMaterial(AdMaterial mainMaterial) {
		this.mainMaterial = mainMaterial;
	}
	
	private void setAdSlotId(String adSlotId) {
		this.adSlotId = adSlotId;
	}
	
	public void setImageUrls(String[] imageUrls) {
		this.imageUrls = imageUrls;
	}
	
	public String[] getImageUrls() {
		return this.imageUrls;
	}	

	public void setMaterials(List<AdMaterial> materials) {
		this.materials = materials;
	}
	
	private List<AdMaterial> getMaterials() {
		return this.materials;
	}

	public void setEvents(List<AdItemEvent> events) {
		this.events = events;
	}
	
	public void markShown(boolean shown) {
		this.shown = true;
	}
	
	public void resetStatus(int flag) {
		this.status = 0;
	}
	
	public boolean isShown() {
		return this.shown;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setTargetUrl(String url) {
		this.targetUrl = url;
	}
	
	public String getTargetUrl() {
		return this.targetUrl;
	}
	

	public void setAdId(String adId) {
		this.adId = adId;
	}
	
	public String getAdId() {
		return this.adId;
	}

	public void setClickUrl(String url) {
		this.clickUrl = url;
	}
	
	public String getClickUrl() {
		return this.clickUrl;
	}	

	private int getType() {
		return this.type;
	}
	
	private int getWidth() {
		return this.width;
	}
	
	private int getHeight() {
		return this.height;
	}

	private int getDuration() {
		return this.duration;
	}

	private void setWidth(int w) {
		this.width = w;
	}
	
	private void setHeight(int h) {
		this.height = h;
	}
	
	private void setDuration(int d) {
		this.duration = d;
	}
	
	public String getAdSlotId() {
		return this.adSlotId;
	}
}
