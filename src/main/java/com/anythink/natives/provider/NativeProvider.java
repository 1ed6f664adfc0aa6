/*
 * A FileProvider subclass whose creation simply defers to FileProvider's own setup.
 */
package com.anythink.natives.provider;

import androidx.core.content.FileProvider;

public class NativeProvider extends FileProvider {


    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
