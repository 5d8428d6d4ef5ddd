package cn.taltatra.obdalin.utils;

/**
 * Tells a second click within CLICK_INTERVAL ms of the last accepted one apart, so a double tap
 * acts once.
 */
public class ClickThrottle {

    private static final long CLICK_INTERVAL = 1000;
    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastClickTime;

    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Rejected clicks don't move lastClickTime: taps at 0, 600 and 1200 ms act at 0 and 1200.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
