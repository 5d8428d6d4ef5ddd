package com.alibaba.wukong.im;

/**
 * Controls an audio message sent while it is still being recorded: {@link #finish} when the
 * recording ends, {@link #cancel} to drop it.
 */
public interface AudioStreamController {

    /**
     * In AudioStreamControllerImpl only the first of finish or cancel takes effect.
     */
    void finish();

    void cancel();
}
