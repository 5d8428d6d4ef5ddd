// Stand-in for GrowingIO's start-up configuration.
package com.growingio.android.sdk.collection;

public class Configuration {
    final String projectId;
    String urlScheme;
    String channel;

    public Configuration(String projectId) {
        this.projectId = projectId;
    }

    public Configuration setURLScheme(String urlScheme) {
        this.urlScheme = urlScheme;
        return this;
    }

    /**
     * useID and trackAllFragments only return this here; the real configuration records these
     * settings.
     */
    public Configuration useID() {
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public Configuration trackAllFragments() {
        return this;
    }
}
