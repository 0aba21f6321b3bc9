/*
 * Serializable description of one piece of ad content. It holds type, format, size, text, value,
 * source URL, local file path, alternate text, a float matrix, boolean flags and a loaded flag.
 * The values are only stored and returned, apart from the loaded flag.
 */
package com.cyrovio.ads.model;

import java.io.Serializable;

public final class AdMaterial implements Serializable {
	/** Serial version UID. */
	private static final long serialVersionUID = 2L;
	
	private int type;
	private int width;
	private int height;
	private String text;
	private String value;
	private String url;
	private String filePath;
	
	private int format;
	
	/**
	 * Both this array and flags are kept and returned by reference without a copy, so a change
	 * made through one holder is seen by every other holder.
	 */
	private float[] matrix;

	private boolean[] flags;
	
	private String altText;

	/**
	 * Starts false; markLoaded sets it to true, and nothing in this class clears it again.
	 */
	private boolean loaded = false;

	
	public void setAltText(String altText) {
		this.altText = altText;
	}
	
	public void setFilePath(String filepath) {
		this.filePath = filepath;
	}
	
	public void setFlags(boolean[] flags) {
		this.flags = flags;
	}
	
	public void setMatrix(float[] matrix) {
		this.matrix = matrix;
	}
	
	public String getAltText() {
		return this.altText;
	}
	
	public int getFormat() {
		return this.format;
	}
	
	public String getFilePath() {
		return this.filePath;
	}
	
	public float[] getMatrix() {
		return this.matrix;
	}
	
	
	public boolean[] getFlags() {
		return this.flags;
	}
	
	public void setFormat(int format) {
		this.format = format;
	}
	
	public void markLoaded(boolean loaded) {
		this.loaded = true;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setWidth(int w) {
		this.width = w;
	}
	
	public void setHeight(int h) {
		this.height = h;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public boolean isLoaded() {
		return this.loaded;
	}

	private int getType() {
		return this.type;
	}
	
	public int getWidth() {
		return this.width;
	}
	
	public int getHeight() {
		return this.height;
	}
	
	public String getText() {
		return this.text;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public String getUrl() {
		return this.url;
	}
}
