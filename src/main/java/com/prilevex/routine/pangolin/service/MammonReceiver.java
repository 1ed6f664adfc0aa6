/*
 * Listens for package-added broadcasts. It reads the installed package name and passes it to
 * RewardTaskManager as the source id, records a stop time on AppGame, then reports an event whose
 * code depends on how CpaManager classes the package. Any failure inside that work is caught and
 * printed, so the broadcast never crashes the app.
 */
package com.prilevex.routine.pangolin.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.kit.core.download.CpaManager;
import ad.manager.AdEventReporter;
import ad.manager.RewardTaskManager;

import com.prilevex.routine.AppGame;

public class MammonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context,Intent intent) {
        // Broadcasts with no intent or an empty action are dropped before anything else runs.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            try{
                // The package name is the scheme-specific part of the intent data URI. If the data
                // is missing, the resulting exception is caught below.
                String packageName = intent.getData().getSchemeSpecificPart();
                RewardTaskManager.getInstance().setSourceId(packageName);
                AppGame.getInstance().recordStopTime();

                // The CPC check runs first, so a package that both checks accept reports "16",
                // never "25". A package matching neither reports "11".
                if (CpaManager.getInstance().isCpcApp(packageName)) {
                    AdEventReporter.getInstance().reportEvent("16");
                } else if(CpaManager.getInstance().isCpdApp(packageName)) {
                    AdEventReporter.getInstance().reportEvent("25");
                }else {
                    RewardTaskManager.getInstance().setSourceId(packageName);
                    AdEventReporter.getInstance().reportEvent("11");
                }
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
    }


}
