package com.prilevex.routine.activity;

import android.os.Bundle;

import com.prilevex.routine.main.data.RewardTask;

import ad.manager.RewardTaskManager;

/** The status of the main reward task; its button closes with a result. */
public class RewardTaskStatusActivity extends BaseTaskActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RewardTask task = RewardTaskManager.getInstance().getIndexTask();
        // With no index task, showTask gets null for the title and tips; the position is always
        // "index".
        showTask(task == null ? null : task.getTitle(), task == null ? null : task.getTips(), "确定", "index");
    }

    @Override
    public void onAction() {
        // RESULT_OK reaches the caller only if this screen was started for a result.
        setResult(RESULT_OK);
        finish();
    }
}
