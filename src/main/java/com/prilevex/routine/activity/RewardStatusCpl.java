/*
 * Shows a CPL task from the intent's title, tips and position extras; its action hands the
 * intent's package_name and down_url to openOrDownload.
 */
package com.prilevex.routine.activity;

import android.os.Bundle;

/** A CPL task's status: download and open the task's app. */
public class RewardStatusCpl extends BaseTaskActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTask(getIntent().getStringExtra("title"), getIntent().getStringExtra("tips"), "打开",
                getIntent().getStringExtra("position"));
    }

    @Override
    public void onAction() {
        openOrDownload(getIntent().getStringExtra("package_name"), getIntent().getStringExtra("down_url"));
    }
}
