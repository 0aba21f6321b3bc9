/*
 * Holds article content text with a picture URL list that starts out empty rather than null.
 */
package com.cn21.android.news.model;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailHtmlParse {

    public String content;

    public List<String> picList = new ArrayList<>();
}
