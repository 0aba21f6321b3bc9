package com.cn21.android.news;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cn21.ued.apm.util.UEDAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.ReportStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    @Test
    public void anUncaughtExceptionIsHandedOnAndSentAsAnErrorReport() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        IllegalStateException crash = new IllegalStateException("feed crashed");

        new CrashHandler(app).uncaughtException(Thread.currentThread(), crash);
        UEDAgent.trackCustomKVEvent(app, "clickNews", null);

        assertSame(crash, handedOn[0]);
        List<ReportStandIn.Report> reports = ReportStandIn.at("/api/appReportRest/errorReport");
        for (int i = 0; i < 250 && reports.isEmpty(); i++) {
            Thread.sleep(20);
            reports = ReportStandIn.at("/api/appReportRest/errorReport");
        }
        assertTrue(reports.toString(), reports.get(reports.size() - 1).payload.contains("feed crashed"));
    }
}
