package com.alibaba.wukong.im;

/**
 * Lets the app make its own {@link MessageEntity} subclass for every message the SDK creates
 * (see {@link MessageService#setMessageProxy}).
 */
public interface MessageProxy {

    /**
     * Return a fresh instance on each call; each one is made for one message the SDK creates.
     */
    MessageEntity newInstance();
}
