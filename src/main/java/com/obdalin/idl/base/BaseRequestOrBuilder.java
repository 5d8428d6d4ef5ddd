package com.obdalin.idl.base;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by BaseRequest and its builder, so callers can inspect either without
 * building.
 */
public interface BaseRequestOrBuilder extends
    MessageOrBuilder {

  /**
   * <pre>
   *默认值为UNKNOWN
   * </pre>
   *
   * <code>.com.obdalin.idl.base.BaseRequest.DeviceType device_type = 1;</code>
   */
  int getDeviceTypeValue();
  /**
   * <pre>
   *默认值为UNKNOWN
   * </pre>
   *
   * <code>.com.obdalin.idl.base.BaseRequest.DeviceType device_type = 1;</code>
   */
  BaseRequest.DeviceType getDeviceType();

  /**
   * <pre>
   *应用版本号
   * </pre>
   *
   * <code>string app_version = 2;</code>
   */
  String getAppVersion();
  /**
   * <pre>
   *应用版本号
   * </pre>
   *
   * <code>string app_version = 2;</code>
   */
  ByteString
      getAppVersionBytes();

  /**
   * <pre>
   *应用包名
   * </pre>
   *
   * <code>string bundle = 3;</code>
   */
  String getBundle();
  /**
   * <pre>
   *应用包名
   * </pre>
   *
   * <code>string bundle = 3;</code>
   */
  ByteString
      getBundleBytes();

  /**
   * <pre>
   *客户端唯一id
   * </pre>
   *
   * <code>string device_id = 4;</code>
   */
  String getDeviceId();
  /**
   * <pre>
   *客户端唯一id
   * </pre>
   *
   * <code>string device_id = 4;</code>
   */
  ByteString
      getDeviceIdBytes();

  /**
   * <code>string sid = 5;</code>
   */
  String getSid();
  /**
   * <code>string sid = 5;</code>
   */
  ByteString
      getSidBytes();

  /**
   * <code>string token = 6;</code>
   */
  String getToken();
  /**
   * <code>string token = 6;</code>
   */
  ByteString
      getTokenBytes();

  /**
   * <code>string device_token = 7;</code>
   */
  String getDeviceToken();
  /**
   * <code>string device_token = 7;</code>
   */
  ByteString
      getDeviceTokenBytes();
}
