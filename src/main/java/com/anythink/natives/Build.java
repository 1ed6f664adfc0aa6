/*
 * Contract for the object that LogUtils.getInstance() hands out: a readiness check, execution,
 * tagging, duration, context access and logging.
 */
package com.anythink.natives;

import android.content.Context;

public interface Build {

	boolean isReday();

	void execute();

	void setTag(String tag);

	Build setDuration(long duration);

	Context getContext();

	boolean log(String tag, String msg);

	boolean log(String tag, String msg, boolean onShowDenied);
}
