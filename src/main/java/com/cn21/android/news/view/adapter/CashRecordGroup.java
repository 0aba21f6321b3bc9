/*
 * A titled group of cash records.
 */
package com.cn21.android.news.view.adapter;

import java.util.ArrayList;
import java.util.List;

public class CashRecordGroup {

    public List<CashRecord> records;
    public String title;

    public CashRecordGroup() {
        // Starts empty rather than null, so a new group can be counted at once.
        records = new ArrayList<CashRecord>();
    }
}
