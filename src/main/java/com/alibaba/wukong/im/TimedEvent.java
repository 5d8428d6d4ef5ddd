/*
 * Base for timed events: holds module and event names and stamps startTime in epoch milliseconds
 * when constructed.
 */
package com.alibaba.wukong.im;

public abstract class TimedEvent {

	//每个模块在统计的时候，需要分到不同的类中去，这个字段用于标识模块的名字
	public String mModuleName;
	
    public String eventName;
    public long startTime;

    public TimedEvent(String moduleName, String eventName) {
    	this.mModuleName = moduleName;
        this.eventName = eventName;
        this.startTime = System.currentTimeMillis();
    }
}
