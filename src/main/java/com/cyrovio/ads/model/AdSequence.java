/*
 * Serializable ordered list of ad groups under one ad id, with a duration and an index. From
 * outside, only the groups and the index can be set, and only the groups can be read.
 */
package com.cyrovio.ads.model;

import java.io.Serializable;
import java.util.List;

public final class AdSequence implements Serializable {
	private static final long serialVersionUID = 1L;

	private String adId;
	private int duration = 0;
	private int index = 0;
	
	/**
	 * Stays null until setGroups is called, so callers of getGroups must check for null.
	 */
	private List<AdGroup> groups = null;

	public AdSequence(String adId) {
		this.adId = adId;
	}	
	
	private String getAdId() {
		return this.adId;
	}
	
	private int getIndex() {
		return this.index;
	}
	
	private int getDuration() {
		return this.duration;
	}
	
	private void setDuration(int duration) {
		this.duration = duration;
	}
	
	private void setAdId(String adId) {
		this.adId = adId;
	}
	
	public List<AdGroup> getGroups() {
		return this.groups;
	}
	
	public void setGroups(List<AdGroup> groups) {
		this.groups = groups;
	}	
	
	public void setIndex(int index) {
		this.index = index;
	}	
}
