package com.prilevex.routine.activity;

import android.os.Bundle;

/** A CPA task: download the named app and open it. */
public class CpaTaskActivity extends BaseTaskActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTask(getIntent().getStringExtra("package_name"), getIntent().getStringExtra("step"), "下载",
                getIntent().getStringExtra("position"));
    }

    @Override
    public void onAction() {
        openOrDownload(getIntent().getStringExtra("package_name"), getIntent().getStringExtra("path"));
    }
}
