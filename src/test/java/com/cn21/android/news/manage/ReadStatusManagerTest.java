package com.cn21.android.news.manage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cn21.android.news.model.ArticleItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ReadStatusManagerTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    private static ArticleItem item(String id) {
        ArticleItem item = new ArticleItem();
        item.id = id;
        return item;
    }

    @Test
    public void anArticleMarkedReadIsFoundReadAgainAndAnotherIsNot() throws Exception {
        ReadStatusManager.getInstance().markRead("a1");
        List<ArticleItem> list = Arrays.asList(item("a1"), item("a2"));
        for (int i = 0; i < 100 && !list.get(0).hasRead; i++) {
            Thread.sleep(20);
            ReadStatusManager.getInstance().fillReadStatus(list);
        }

        assertTrue(list.get(0).hasRead);
        assertFalse(list.get(1).hasRead);
    }
}
