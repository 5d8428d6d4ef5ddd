/*
 * Base class for sync result listeners; it stores the parameter types and a result type, taken
 * either from an explicit class or from the subclass's generic argument.
 */
package com.alibaba.wukong.sync;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SyncListener<Result extends Object> {
	
	private Type[] mParamsType;
	private Type mResultType;
	
	public SyncListener(Type[] paramsType) {
		// Needs a direct subclass with a concrete type argument: for example, new
		// SyncListener<Foo>(types){} yields Foo.
		ParameterizedType pType = (ParameterizedType) this.getClass().getGenericSuperclass();
		mParamsType = paramsType;
		mResultType = pType.getActualTypeArguments()[0];
	}
	
	public SyncListener(Type[] paramsType, Class<Result> resultType) {
		mParamsType = paramsType;
		mResultType = resultType;
	}
	
	public Type[] getParamsType() {
		return mParamsType;
	}
	
	public Type getResultType() {
		return mResultType;
	}
	
	public abstract void onResult(SyncResult<Result> result);

}
