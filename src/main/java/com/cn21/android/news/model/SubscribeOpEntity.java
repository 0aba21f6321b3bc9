/*
 * Result of a subscribe operation: a return code and a message.
 */
package com.cn21.android.news.model;

public class SubscribeOpEntity {

    public int ret;
    public String msg;
}
