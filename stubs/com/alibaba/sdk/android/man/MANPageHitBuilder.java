// Stand-in for MAN's page-view hit builder: builds the hit as a map.
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANPageHitBuilder {
    private final Map<String, String> hit = new HashMap<>();

    public MANPageHitBuilder(String pageName) {
        hit.put("page", pageName);
    }

    public MANPageHitBuilder setReferPage(String referPage) {
        hit.put("refer", referPage);
        return this;
    }

    public MANPageHitBuilder setDurationOnPage(long duration) {
        hit.put("duration", String.valueOf(duration));
        return this;
    }

    public MANPageHitBuilder setProperties(Map<String, String> properties) {
        hit.putAll(properties);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(hit);
    }
}
