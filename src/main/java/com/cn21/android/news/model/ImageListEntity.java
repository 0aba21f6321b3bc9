/*
 * Holds a response listing images, each reduced to a single url string.
 */
package com.cn21.android.news.model;

import java.util.List;

public class ImageListEntity extends BaseEntity {
    public List<ImageEntity> list;

    public static class ImageEntity {
        public String url;
    }
}
