/*
 * Empty interface: it declares no methods for implementers to provide.
 */
package com.cn21.android.news.publish;

public interface MyTabCallback {
}
