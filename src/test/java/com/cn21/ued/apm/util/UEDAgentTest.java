package com.cn21.ued.apm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.cn21.android.news.activity.ArticleDetailActivity;

import java.util.List;

import standin.ReportStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class UEDAgentTest {

    private static final String CUSTOM = "/api/appReportRest/customEvent";

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Before
    public void clear() {
        ReportStandIn.RECEIVED.clear();
        ReportStandIn.down = false;
    }

    private static List<ReportStandIn.Report> await(String path, int count) throws InterruptedException {
        for (int i = 0; i < 250 && ReportStandIn.at(path).size() < count; i++) {
            Thread.sleep(20);
        }
        return ReportStandIn.at(path);
    }

    private int cachedEvents() {
        try (Cursor cursor = ApmDbHelper.getInstance(context).getReadableDatabase()
                .rawQuery("select count(*) from customevent_cache", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void anArticleOpenedFromAPushIsReportedAsClickNews() throws Exception {
        Intent intent = new Intent(context, ArticleDetailActivity.class)
                .putExtra("articleId", "1001").putExtra("fromView", 4);
        Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup();

        List<ReportStandIn.Report> reports = await(CUSTOM, 1);
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).payload, reports.get(0).payload.startsWith("clickNews\t"));
    }

    @Test
    public void aFailedUploadKeepsTheEventForTheNextOne() throws Exception {
        ReportStandIn.down = true;
        UEDAgent.trackCustomKVEvent(context, "navPublish", null);
        for (int i = 0; i < 250 && cachedEvents() == 0; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        assertEquals(1, cachedEvents());

        ReportStandIn.down = false;
        UEDAgent.trackCustomKVEvent(context, "clickNews", null);

        String payload = await(CUSTOM, 1).get(0).payload;
        assertTrue(payload, payload.contains("navPublish\t") && payload.contains("clickNews\t"));
        assertEquals(0, cachedEvents());
    }

    @Test
    public void upgradingAVersion1DatabaseAddsTheVersion2Tables() {
        SQLiteDatabase database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE [ue_cache] ( [insertTime] datetime, [insertData] VARCHAR)");
        ApmDbHelper.getInstance(context).onUpgrade(database, 1, 3);
        try (Cursor cursor = database.rawQuery("select count(*) from sqlite_master where type = 'table'"
                + " and name in ('page_info', 'customevent_cache', 'product_info')", null)) {
            cursor.moveToFirst();
            assertEquals(3, cursor.getInt(0));
        } finally {
            database.close();
        }
    }
}
