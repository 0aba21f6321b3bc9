/*
 * Treats a null list the same as an empty one.
 */
package com.cn21.android.news.util;

import java.util.List;

public class ListUtils {

	public static <T> boolean isEmpty(List<T> list) {
		return list != null ? list.isEmpty() : true;
	}

}
