package com.alibaba.wukong.im;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * 网络数据返回结果.
 * 
 */
public class NetworkResponse2<T> {

  /** 解析的数据. */
  public final T result;


  /**
   * Null exactly when the response was built by success(); isSuccess relies on this.
   */
  public final RequestException error;

  /** 是否是缓存数据 **/
  public boolean fromCache = false;

  Map<String, String> headers = null;

  /**
   * A failure keeps this default of 200, null headers and length 0. Check isSuccess rather than
   * statusCode.
   */
  int statusCode = HttpURLConnection.HTTP_OK;

  public long length;
  /**
   * Returns a successful response containing the parsed result.
   */
  public static <T> NetworkResponse2<T> success(int statusCode,T result,long length, Map<String, String> headers) {
    return new NetworkResponse2<T>(statusCode,result,length, headers);
  }

  /**
   * Returns a failed response containing the given error.
   */
  public static <T> NetworkResponse2<T> failure(RequestException error) {
    return new NetworkResponse2<T>(error);
  }

  /**
   * result may itself be null on success; only error tells success from failure.
   */
  private NetworkResponse2(int statusCode, T result, long length, Map<String, String> headers) {
    this.result = result;
    this.error = null;
    this.headers = headers;
    this.statusCode=statusCode;
    this.length=length;
  }

  private NetworkResponse2(RequestException error) {
    this.result = null;
    this.error = error;
  }

  /**
   * 响应监听器.
   * 
   */
  public interface ResponseListener<T> {

    /**
     * 返回解析过得数据.
     *
     * @param result 解析过的数据
     * @param headers http请求的头
     */
    void onResponse(int statusCode,T result, long length, Map<String, String> headers);

    /**
     * 进度监听
     * @param currentSize
     * @param totalSize
     */
    void onProgress(final long currentSize, final long totalSize);
  }

  /**
   * 错误监听器
   */
  public interface ErrorListener {

    /**
     * 返回错误..
     *
     * @param error 错误
     */
    void onErrorResponse(RequestException error);
  }

  /**
   * Returns True if this response was a success, false otherwise.
   */
  public boolean isSuccess() {
    return error == null;
  }
}
