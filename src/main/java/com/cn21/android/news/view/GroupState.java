/*
 * Holds per-group animation flags and the last animated height, which is -1 when unset.
 */
package com.cn21.android.news.view;

class GroupState {
	int firstAnimatedChild;
	boolean animated = false;
	boolean useAnimatedChildren = false;
	int lastHeight = -1;
}
