package com.obdalin.idl.base;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Protobuf type {@code com.obdalin.idl.base.BaseResponse}, bound to the descriptor held by BaseMessage.
 */
public final class BaseResponse extends GeneratedMessage implements BaseResponseOrBuilder {
  private static final BaseResponse DEFAULT_INSTANCE = new BaseResponse();
  public static final int ERROR_CODE_FIELD_NUMBER = 1;
  public static final int ERROR_INFO_FIELD_NUMBER = 2;
  private static final Parser<BaseResponse> PARSER = new AbstractParser<BaseResponse>() {
    public BaseResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      try {
        return new BaseResponse(input, extensionRegistry);
      } catch (RuntimeException e) {
        // the parsing constructor wraps protocol errors in a RuntimeException
        if (e.getCause() instanceof InvalidProtocolBufferException) {
          throw (InvalidProtocolBufferException) e.getCause();
        }
        throw e;
      }
    }
  };
  private static final long serialVersionUID = 0L;
  private int errorCode_;
  private volatile Object errorInfo_;
  private byte memoizedIsInitialized = -1;

  private BaseResponse() {
    errorCode_ = 0;
    errorInfo_ = "";
  }

  private BaseResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
    this();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 8:
            errorCode_ = input.readInt32();
            break;
          case 18:
            errorInfo_ = input.readStringRequireUtf8();
            break;
          default:
            if (!input.skipField(tag)) {
              done = true;
            }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw new RuntimeException(e.setUnfinishedMessage(this));
    } catch (IOException e) {
      throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
    } finally {
      makeExtensionsImmutable();
    }
  }

  private BaseResponse(GeneratedMessage.Builder<?> builder) {
    super(builder);
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return BaseMessage.internal_static_com_obdalin_idl_base_BaseResponse_descriptor;
  }

  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return BaseMessage.internal_static_com_obdalin_idl_base_BaseResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(BaseResponse.class, Builder.class);
  }

  public int getErrorCode() {
    return errorCode_;
  }

  public String getErrorInfo() {
    Object ref = errorInfo_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    errorInfo_ = s;
    return s;
  }

  public ByteString getErrorInfoBytes() {
    Object ref = errorInfo_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      errorInfo_ = b;
      return b;
    }
    return (ByteString) ref;
  }

  public final UnknownFieldSet getUnknownFields() {
    return UnknownFieldSet.getDefaultInstance();
  }

  public final boolean isInitialized() {
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output) throws IOException {
    if (errorCode_ != 0) {
      output.writeInt32(1, errorCode_);
    }
    if (!getErrorInfoBytes().isEmpty()) {
      GeneratedMessage.writeString(output, 2, errorInfo_);
    }
  }

  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if (errorCode_ != 0) {
      size += CodedOutputStream.computeInt32Size(1, errorCode_);
    }
    if (!getErrorInfoBytes().isEmpty()) {
      size += GeneratedMessage.computeStringSize(2, errorInfo_);
    }
    memoizedSize = size;
    return size;
  }

  public static BaseResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static BaseResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static BaseResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static BaseResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static BaseResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }

  public static BaseResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static BaseResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }

  public static BaseResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static BaseResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input);
  }

  public Builder newBuilderForType() {
    return newBuilder();
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(BaseResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
  }

  protected Builder newBuilderForType(BuilderParent parent) {
    return new Builder(parent);
  }

  public static BaseResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public BaseResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<BaseResponse> parser() {
    return PARSER;
  }

  public Parser<BaseResponse> getParserForType() {
    return PARSER;
  }

  public static final class Builder extends GeneratedMessage.Builder<Builder> implements BaseResponseOrBuilder {
    private int errorCode_;
    private Object errorInfo_ = "";

    public static final Descriptors.Descriptor getDescriptor() {
      return BaseMessage.internal_static_com_obdalin_idl_base_BaseResponse_descriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
      return BaseMessage.internal_static_com_obdalin_idl_base_BaseResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(BaseResponse.class, Builder.class);
    }

    private Builder() {
    }

    private Builder(BuilderParent parent) {
      super(parent);
    }

    public Builder clear() {
      super.clear();
      errorCode_ = 0;
      errorInfo_ = "";
      return this;
    }

    public Descriptors.Descriptor getDescriptorForType() {
      return getDescriptor();
    }

    public BaseResponse getDefaultInstanceForType() {
      return BaseResponse.getDefaultInstance();
    }

    public BaseResponse build() {
      BaseResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public BaseResponse buildPartial() {
      BaseResponse result = new BaseResponse(this);
      result.errorCode_ = errorCode_;
      result.errorInfo_ = errorInfo_;
      onBuilt();
      return result;
    }

    public Builder mergeFrom(Message other) {
      if (other instanceof BaseResponse) {
        return mergeFrom((BaseResponse) other);
      }
      super.mergeFrom(other);
      return this;
    }

    public Builder mergeFrom(BaseResponse other) {
      if (other == BaseResponse.getDefaultInstance()) {
        return this;
      }
      if (other.errorCode_ != 0) {
        errorCode_ = other.errorCode_;
      }
      if (!other.getErrorInfo().isEmpty()) {
        errorInfo_ = other.errorInfo_;
      }
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      BaseResponse parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (BaseResponse) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    public int getErrorCode() {
      return errorCode_;
    }

    public String getErrorInfo() {
      Object ref = errorInfo_;
      if (ref instanceof String) {
        return (String) ref;
      }
      String s = ((ByteString) ref).toStringUtf8();
      errorInfo_ = s;
      return s;
    }

    public ByteString getErrorInfoBytes() {
      Object ref = errorInfo_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        errorInfo_ = b;
        return b;
      }
      return (ByteString) ref;
    }

    public Builder setErrorCode(int value) {
      errorCode_ = value;
      onChanged();
      return this;
    }

    public Builder clearErrorCode() {
      errorCode_ = 0;
      onChanged();
      return this;
    }

    public Builder setErrorInfo(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      errorInfo_ = value;
      onChanged();
      return this;
    }

    public Builder setErrorInfoBytes(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      errorInfo_ = value;
      onChanged();
      return this;
    }

    public Builder clearErrorInfo() {
      errorInfo_ = "";
      onChanged();
      return this;
    }

    public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return this;
    }

    public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return this;
    }
  }
}
