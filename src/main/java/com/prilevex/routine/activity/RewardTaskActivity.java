/*
 * Looks up the reward task for the intent's position, shows its title and tips, and on the action
 * opens its down_url in H5Activity before closing.
 */
package com.prilevex.routine.activity;

import android.content.Intent;
import android.os.Bundle;

import com.prilevex.routine.main.data.RewardTask;

import ad.manager.RewardTaskManager;

/** A reward task at a position: its page opens in the web screen. */
public class RewardTaskActivity extends BaseTaskActivity {
    public RewardTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String position = getIntent().getStringExtra("position");
        // "p1" picks task 1, "p2" task 2, and any other position, null included, task 0.
        task = RewardTaskManager.getInstance().getTaskAt("p1".equals(position) ? 1 : "p2".equals(position) ? 2 : 0);
        // With no task the screen closes before showTask runs.
        if (task == null) {
            finish();
            return;
        }
        showTask(task.getTitle(), task.getTips(), "去完成", position);
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("url", task.getDown_url());
        intent.putExtra("title", task.getTitle());
        startActivity(intent);
        finish();
    }
}
