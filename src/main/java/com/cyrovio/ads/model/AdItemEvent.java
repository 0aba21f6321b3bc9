/*
 * Serializable pairing of an event type code with the tracking URLs for that event; the fields
 * remain 0 and null until set.
 */
package com.cyrovio.ads.model;

import java.io.Serializable;
import java.util.List;

public final class AdItemEvent implements Serializable {
	private int eventType;
	private List<String> trackUrls;

	public int getEventType() {
		return eventType;
	}
	
	public List<String> getTrackUrls() {
		return trackUrls;
	}
	
	public void setEventType(int type) {
		this.eventType = type;
	}
	
	public void setTrackUrls(List<String> trackUrls) {
		this.trackUrls = trackUrls;
	}
}
