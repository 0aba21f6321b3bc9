/*
 * A holder of five public string fields, with no methods of its own.
 */
package com.cn21.android.news.manage;

public class StringBundle {
    public String first, second, third, fourth, fifth;
}
