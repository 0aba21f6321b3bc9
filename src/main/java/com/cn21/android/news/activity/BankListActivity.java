/*
 * Shows the bank names from a string array resource as a list, marks the bank name held by
 * CashAccountStore as checked, and hands the tapped name back to the calling screen. onCreate must
 * find the list view before initBankList runs, because initBankList attaches the adapter and click
 * handler to it. Picking a row sets result code 304 with the extra "bank_name" and closes the
 * screen right away.
 */
package com.cn21.android.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cn21.android.news.manage.CashAccountStore;
import com.cn21.android.news.model.BankEntity;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.BankListAdapter;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:银行列表
 * <p/>
 */

public class BankListActivity extends SwipeBackActivity {

    private ToolBarView toolBar;
    private ListView bankListView;
    private List<BankEntity> bankList;
    BankListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_list_layout);

        bankListView = (ListView) findViewById(R.id.bank_listView);

        initToolBar();

        initBankList();

    }

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        // The title comes from a fixed string resource, and the right text is hidden because this
        // screen has no toolbar action.
        toolBar.setCenterTitleTxt(getResources().getString(R.string.open_card_bank1));
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onRightTextClick() {
            }

            @Override
            public void onRightIconClick() {
            }

            @Override
            public void onLeftClick() {
                goBack();
            }
        });
    }

    private void initBankList() {
        bankList = new ArrayList<>();
        String bankList_s[] = getResources().getStringArray(R.array.bank_name);
        // Compared with each name from the array below, so the stored value must match a resource
        // entry exactly to be shown as checked.
        String cb = CashAccountStore.getBankName();
        for (String bank : bankList_s) {
            BankEntity bank_entity = new BankEntity();
            bank_entity.name = bank;
            bank_entity.isChecked = false;
            // If no entry matches, every row stays unchecked; if the array holds the same name
            // twice, both copies are checked.
            if (cb.equals(bank)) {
                bank_entity.isChecked = true;
            }
            bankList.add(bank_entity);
        }

        adapter = new BankListAdapter(BankListActivity.this, bankList);
        bankListView.setAdapter(adapter);
        //item点击事件
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The name is read through the adapter by the row position, so it stays tied to
                // whatever list the adapter holds.
                String cb = adapter.getBank(position).name;
                Intent intent = new Intent();
                intent.putExtra("bank_name", cb);
                // The caller must look for code 304 and the "bank_name" extra when this screen
                // returns.
                setResult(304, intent);
                finish();
            }
        });
    }
}
