package com.alibaba.doraemon.cache;

/**
 * 基于category特性的Cache定义
 */
public abstract class CategoryCache implements Cache {

    /**
     * 根据key和category查询缓存实体
     * 
     * @param key :请求数据的标识
     * @return 返回key和category对应的缓存实体,如果没有找到返回null.
     */
    public abstract CacheEntity read(String key, int category);

    /**
     * 根据key找到该key对应的全部的Category
     * 
     * @param key
     * @return 如果没找到返回NULL，无数据返回长度为0的数组
     */
    public abstract int[] hasCategorys(String key);

    /**
     * Single-key reads always use category 0, so entries written under any other category are not
     * found here.
     */
    @Override
    public CacheEntity read(String key) {
        return read(key, 0);
    }

    /**
     * 存入缓存
     * 
     * @param key :要存放的数据的标识
     * @param category :缓存数据的种类
     * @param value :缓存数据
     * @param exData : 额外数据
     * @return 返回存储结果, 存储成功返回true,存储失败返回false.
     */
    public abstract boolean write(String key, int category, byte[] value, byte[] exData);

    @Override
    public boolean write(String key, byte[] value, byte[] exData) {
        // Delegates to category 0; only the four-argument write can store under another category.
        return write(key, 0, value, exData);
    }

    public boolean write(String key, byte[] value) {
        // Passes null as exData, so implementations of the four-argument write must accept a null
        // exData.
        return write(key, 0, value, null);
    }

    /**
     * 根据key和category删除缓存
     * 
     * @param key
     * @param category
     * @return
     */
    public abstract boolean remove(String key, int category);

    @Override
    public boolean remove(String key) {
        return remove(key, 0);
    }

}
