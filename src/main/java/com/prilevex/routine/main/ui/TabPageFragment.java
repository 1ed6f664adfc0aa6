/*
 * Lists one footer tab's item titles: newInstance stores the tab's target_id, onCreateView builds
 * the list and requests that tab's items from AppStrings, and a success refills items and the
 * adapter together. Rows and items share indices, so a tapped row picks its TabItem, and open
 * turns the item's target into an intent for the matching screen.
 */
package com.prilevex.routine.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.prilevex.routine.activity.GameActivity;
import com.prilevex.routine.activity.RewardActivity;
import com.prilevex.routine.assist.view.AssistDetails;
import com.prilevex.routine.main.data.TabItem;

import java.util.ArrayList;
import java.util.List;

import app.kit.core.data.callback.ApiCallback;
import app.kit.core.data.config.AppStrings;

/** One footer tab's page: the tab's items from the backend; a tap opens the item's screen. */
public class TabPageFragment extends Fragment {
    public final List<TabItem> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static TabPageFragment newInstance(String targetId) {
        TabPageFragment fragment = new TabPageFragment();
        Bundle args = new Bundle();
        // Kept in the arguments, which survive the fragment being recreated; onCreateView reads it
        // back.
        args.putString("target_id", targetId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        // Starts empty; rows appear only once the request succeeds.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly, which holds only while the adapter mirrors
                // items.
                open(items.get(position));
            }
        });
        AppStrings.getInstance().requestTabItems(getArguments().getString("target_id"), new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // Clearing both first makes a repeated success replace rather than append, keeping
                // the two lists aligned.
                items.clear();
                adapter.clear();
                // A null result leaves the list empty.
                if (data != null) {
                    for (Object item : (List<?>) data) {
                        items.add((TabItem) item);
                        adapter.add(((TabItem) item).getTitle());
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        return list;
    }

    /** Opens the screen the item names, with the extras that screen reads. */
    public void open(TabItem item) {
        // getActivity is null once the fragment is detached, so open relies on being called while
        // attached.
        Context context = getActivity();
        Intent intent;
        if ("assist".equals(item.getTarget())) {
            intent = new Intent(context, AssistDetails.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("cover", item.getCover());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("url", item.getUrl());
        } else if ("game".equals(item.getTarget())) {
            intent = new Intent(context, GameActivity.class);
            intent.putExtra("id", item.getId());
        } else if ("reward".equals(item.getTarget())) {
            intent = new Intent(context, RewardActivity.class);
            intent.putExtra("gold", item.getGold());
        } else {
            // An unknown or null target opens nothing.
            return;
        }
        context.startActivity(intent);
    }
}
