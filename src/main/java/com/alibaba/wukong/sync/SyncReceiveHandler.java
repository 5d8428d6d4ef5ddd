package com.alibaba.wukong.sync;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Receive the push data handler, called after the sync data has been processed.
 * You would get data list of specific ObjectType at the specify seq.
 */
public abstract class SyncReceiveHandler<T> {
	private Type mType = null;
	private int mDataType = -1;
	
	public SyncReceiveHandler(int dataType) {
        // Needs a subclass that fixes T in its superclass, otherwise this cast throws.
        this.mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        mDataType = dataType;

        // auto register
		SyncService.registerHandler((SyncReceiveHandler<Object>) this);
	}
    
	public SyncReceiveHandler(int dataType, Class<T> responseType) {
		mType = responseType;
        mDataType = dataType;

        // auto register
		SyncService.registerHandler((SyncReceiveHandler<Object>) this);
	}

	/**
     * Get ObjectType
     */
    public Type getModelType() {
        return mType;
    }
    
    /**
     * Get data type
     */
    public int getType() {
    	return mDataType;
    }

    /**
     * get data list to process.
     */
	public abstract void onReceived(List<T> list);
}
