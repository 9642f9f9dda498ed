package com.pridafen.paimai;

/**
 * The app's Application under Robolectric, which leaves ApplicationInfo.nativeLibraryDir null;
 * Fresco's SoLoader needs it set before PaimaiApplication initializes Fresco.
 */
public class TestApp extends PaimaiApplication {
    @Override
    public void onCreate() {
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir;
        }
        super.onCreate();
    }
}
