// Stand-in for GrowingIO's tracker: collects and sends nothing.
package com.growingio.android.sdk.collection;

import android.app.Application;
import android.view.View;

import java.util.List;

public class GrowingIO {
    private static final GrowingIO instance = new GrowingIO();

    /**
     * Both arguments are ignored and no tracking starts, unlike the real SDK; setCS1 to setCS5
     * also drop their values.
     */
    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        return instance;
    }

    public static GrowingIO getInstance() {
        return instance;
    }

    public void trackBanner(View banner, List<String> bannerIds) {
    }

    public GrowingIO setCS1(String key, String value) {
        return this;
    }

    public GrowingIO setCS2(String key, String value) {
        return this;
    }

    public GrowingIO setCS3(String key, String value) {
        return this;
    }

    public GrowingIO setCS4(String key, String value) {
        return this;
    }

    public GrowingIO setCS5(String key, String value) {
        return this;
    }
}
