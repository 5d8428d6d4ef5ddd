package cn.taltatra.obdalin.grpc;

/**
 * 返回数据回调接口
 */
public interface Callback {

    /**
     * 请求成功
     *
     * @param id  唯一标识
     * @param arg 回填数据
     */
    void onSuccess(int id, Object arg);

    /**
     * code is the server's errorCode, or a local code near Integer.MAX_VALUE.
     */
    void onFailure(int id, int code, String msg);

    /**
     * 缓存数据
     *
     * @param id
     * @param arg
     */
    void cacheData(int id, Object arg);
}
