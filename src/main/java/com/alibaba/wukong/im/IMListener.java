package com.alibaba.wukong.im;

/**
 * Marks a listener of IM engine events (see {@link IMEngine#registerListener}).
 */
public interface IMListener {
}
