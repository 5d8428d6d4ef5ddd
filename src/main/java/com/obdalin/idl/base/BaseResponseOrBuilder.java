package com.obdalin.idl.base;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by BaseResponse and its builder.
 */
public interface BaseResponseOrBuilder extends
    MessageOrBuilder {

  /**
   * <code>int32 error_code = 1;</code>
   */
  int getErrorCode();

  /**
   * <code>string error_info = 2;</code>
   */
  String getErrorInfo();
  /**
   * <code>string error_info = 2;</code>
   */
  ByteString
      getErrorInfoBytes();
}
