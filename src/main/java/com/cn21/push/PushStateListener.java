/*
 * Declares one no-argument hook, onStateChanged, for implementers to be told of a state change.
 */
package com.cn21.push;

public interface PushStateListener {

	void onStateChanged();
	
}
