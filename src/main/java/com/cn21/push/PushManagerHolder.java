/*
 * Holds one shared PushServiceManager, created when this class is first initialised.
 */
package com.cn21.push;

class PushManagerHolder {
	public static PushServiceManager instance = new PushServiceManager();
}
