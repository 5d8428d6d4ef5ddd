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
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.Internal;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Protobuf type {@code com.obdalin.idl.base.BaseRequest}, bound to the descriptor held by BaseMessage.
 */
public final class BaseRequest extends GeneratedMessage implements BaseRequestOrBuilder {
  /**
   * The default instance has every field at 0 or empty; builders start from it.
   */
  private static final BaseRequest DEFAULT_INSTANCE = new BaseRequest();
  /**
   * Wire field numbers. Each combines with a wire type to form a tag that the parsing constructor
   * reads.
   */
  public static final int DEVICE_TYPE_FIELD_NUMBER = 1;
  public static final int APP_VERSION_FIELD_NUMBER = 2;
  public static final int BUNDLE_FIELD_NUMBER = 3;
  public static final int DEVICE_ID_FIELD_NUMBER = 4;
  public static final int SID_FIELD_NUMBER = 5;
  public static final int TOKEN_FIELD_NUMBER = 6;
  public static final int DEVICE_TOKEN_FIELD_NUMBER = 7;
  /**
   * Unwraps the checked protocol error that the parsing constructor had to wrap, so callers see
   * InvalidProtocolBufferException. Other runtime errors pass through unchanged.
   */
  private static final Parser<BaseRequest> PARSER = new AbstractParser<BaseRequest>() {
    public BaseRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      try {
        return new BaseRequest(input, extensionRegistry);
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
  private int deviceType_;
  /**
   * Each string field holds either a String or a UTF-8 ByteString. The getters convert to the
   * other form and store it. volatile lets other threads see the stored form; both forms hold the
   * same text, so a race only repeats the conversion.
   */
  private volatile Object appVersion_;
  private volatile Object bundle_;
  private volatile Object deviceId_;
  private volatile Object sid_;
  private volatile Object token_;
  private volatile Object deviceToken_;
  /**
   * -1 means not yet checked; isInitialized sets it to 1, since no field is required.
   */
  private byte memoizedIsInitialized = -1;

  /**
   * UNRECOGNIZED stands for any wire number outside 0..2 and has no number of its own.
   */
  public enum DeviceType implements ProtocolMessageEnum {
    UNKNOWN(0),
    ANDROID(1),
    IOS(2),
    UNRECOGNIZED(-1);

    public static final int UNKNOWN_VALUE = 0;
    public static final int ANDROID_VALUE = 1;
    public static final int IOS_VALUE = 2;
    private static final Internal.EnumLiteMap<DeviceType> internalValueMap = new Internal.EnumLiteMap<DeviceType>() {
      public DeviceType findValueByNumber(int number) {
        return DeviceType.forNumber(number);
      }
    };
    private static final DeviceType[] VALUES = values();
    private final int value;

    DeviceType(int value) {
      this.value = value;
    }

    public final int getNumber() {
      // UNRECOGNIZED has no wire number, so asking for one throws.
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
      return value;
    }

    public static DeviceType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Returns null for numbers not named here, such as 3; the message getters map that to
     * UNRECOGNIZED.
     */
    public static DeviceType forNumber(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return ANDROID;
        case 2: return IOS;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<DeviceType> internalGetValueMap() {
      return internalValueMap;
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      // The ordinal is used as the descriptor index, so the constants must stay in the
      // descriptor's order.
      return getDescriptor().getValues().get(ordinal());
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
      // DeviceType is the first enum declared in BaseRequest, so it sits at index 0.
      return BaseRequest.getDescriptor().getEnumTypes().get(0);
    }

    public static DeviceType valueOf(Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      }
      // An index of -1 marks a value descriptor for an unknown number.
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      return VALUES[desc.getIndex()];
    }
  }

  /**
   * 0 and empty strings are the proto3 defaults; writeTo skips fields that hold them.
   */
  private BaseRequest() {
    deviceType_ = 0;
    appVersion_ = "";
    bundle_ = "";
    deviceId_ = "";
    sid_ = "";
    token_ = "";
    deviceToken_ = "";
  }

  private BaseRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
    // Starts from the defaults, so fields missing from the input keep them.
    this();
    try {
      boolean done = false;
      while (!done) {
        // Tag = field number << 3 | wire type. 8 is field 1 as a varint (1<<3|0), 18 is field 2
        // length-delimited (2<<3|2), and so on up to 58 for field 7. Tag 0 means end of input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 8:
            // Any int is kept, even one DeviceType does not name; getDeviceTypeValue returns it as
            // read.
            deviceType_ = input.readEnum();
            break;
          case 18:
            // Bytes that are not valid UTF-8 are rejected, not replaced.
            appVersion_ = input.readStringRequireUtf8();
            break;
          case 26:
            bundle_ = input.readStringRequireUtf8();
            break;
          case 34:
            deviceId_ = input.readStringRequireUtf8();
            break;
          case 42:
            sid_ = input.readStringRequireUtf8();
            break;
          case 50:
            token_ = input.readStringRequireUtf8();
            break;
          case 58:
            deviceToken_ = input.readStringRequireUtf8();
            break;
          default:
            // Unknown fields are skipped and not kept. skipField returns false on an end-group
            // tag, which ends this message.
            if (!input.skipField(tag)) {
              done = true;
            }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Wrapped because a constructor called from the parser cannot throw the checked error; the
      // parser unwraps it. The part read so far travels along as the unfinished message.
      throw new RuntimeException(e.setUnfinishedMessage(this));
    } catch (IOException e) {
      throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
    } finally {
      // Runs on every exit, including a failed parse.
      makeExtensionsImmutable();
    }
  }

  private BaseRequest(GeneratedMessage.Builder<?> builder) {
    super(builder);
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return BaseMessage.internal_static_com_obdalin_idl_base_BaseRequest_descriptor;
  }

  /**
   * Binds reflection to this class and Builder on first use.
   */
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return BaseMessage.internal_static_com_obdalin_idl_base_BaseRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(BaseRequest.class, Builder.class);
  }

  public int getDeviceTypeValue() {
    return deviceType_;
  }

  public DeviceType getDeviceType() {
    DeviceType result = DeviceType.valueOf(deviceType_);
    // Unknown numbers read as UNRECOGNIZED, never null.
    return result == null ? DeviceType.UNRECOGNIZED : result;
  }

  public String getAppVersion() {
    // Parsing stores a String. A ByteString appears after a bytes getter or a bytes setter.
    // Converting once and storing the result saves repeating the conversion; the other string
    // fields follow the same pattern.
    Object ref = appVersion_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    appVersion_ = s;
    return s;
  }

  public ByteString getAppVersionBytes() {
    Object ref = appVersion_;
    if (ref instanceof String) {
      // Encodes once and caches the bytes; writeTo and getSerializedSize both call this.
      ByteString b = ByteString.copyFromUtf8((String) ref);
      appVersion_ = b;
      return b;
    }
    return (ByteString) ref;
  }

  public String getBundle() {
    Object ref = bundle_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    bundle_ = s;
    return s;
  }

  public ByteString getBundleBytes() {
    Object ref = bundle_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      bundle_ = b;
      return b;
    }
    return (ByteString) ref;
  }

  public String getDeviceId() {
    Object ref = deviceId_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    deviceId_ = s;
    return s;
  }

  public ByteString getDeviceIdBytes() {
    Object ref = deviceId_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      deviceId_ = b;
      return b;
    }
    return (ByteString) ref;
  }

  public String getSid() {
    Object ref = sid_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    sid_ = s;
    return s;
  }

  public ByteString getSidBytes() {
    Object ref = sid_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      sid_ = b;
      return b;
    }
    return (ByteString) ref;
  }

  public String getToken() {
    Object ref = token_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    token_ = s;
    return s;
  }

  public ByteString getTokenBytes() {
    Object ref = token_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      token_ = b;
      return b;
    }
    return (ByteString) ref;
  }

  public String getDeviceToken() {
    Object ref = deviceToken_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    deviceToken_ = s;
    return s;
  }

  public ByteString getDeviceTokenBytes() {
    Object ref = deviceToken_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      deviceToken_ = b;
      return b;
    }
    return (ByteString) ref;
  }

  public final UnknownFieldSet getUnknownFields() {
    // Always empty: parsing drops unknown fields and the builder ignores them, so they never
    // survive a round trip.
    return UnknownFieldSet.getDefaultInstance();
  }

  public final boolean isInitialized() {
    // No field is required, so every message counts as initialized.
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output) throws IOException {
    // A field equal to its default is not written, and it reads back as that default.
    if (deviceType_ != 0) {
      output.writeEnum(1, deviceType_);
    }
    if (!getAppVersionBytes().isEmpty()) {
      // writeString takes the cached String or ByteString as it is.
      GeneratedMessage.writeString(output, 2, appVersion_);
    }
    if (!getBundleBytes().isEmpty()) {
      GeneratedMessage.writeString(output, 3, bundle_);
    }
    if (!getDeviceIdBytes().isEmpty()) {
      GeneratedMessage.writeString(output, 4, deviceId_);
    }
    if (!getSidBytes().isEmpty()) {
      GeneratedMessage.writeString(output, 5, sid_);
    }
    if (!getTokenBytes().isEmpty()) {
      GeneratedMessage.writeString(output, 6, token_);
    }
    if (!getDeviceTokenBytes().isEmpty()) {
      GeneratedMessage.writeString(output, 7, deviceToken_);
    }
  }

  public int getSerializedSize() {
    // memoizedSize starts at -1. The size is computed once, because the field values of a built
    // message do not change.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if (deviceType_ != 0) {
      size += CodedOutputStream.computeEnumSize(1, deviceType_);
    }
    if (!getAppVersionBytes().isEmpty()) {
      size += GeneratedMessage.computeStringSize(2, appVersion_);
    }
    if (!getBundleBytes().isEmpty()) {
      size += GeneratedMessage.computeStringSize(3, bundle_);
    }
    if (!getDeviceIdBytes().isEmpty()) {
      size += GeneratedMessage.computeStringSize(4, deviceId_);
    }
    if (!getSidBytes().isEmpty()) {
      size += GeneratedMessage.computeStringSize(5, sid_);
    }
    if (!getTokenBytes().isEmpty()) {
      size += GeneratedMessage.computeStringSize(6, token_);
    }
    if (!getDeviceTokenBytes().isEmpty()) {
      size += GeneratedMessage.computeStringSize(7, deviceToken_);
    }
    memoizedSize = size;
    return size;
  }

  public static BaseRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static BaseRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static BaseRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static BaseRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static BaseRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }

  public static BaseRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static BaseRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }

  public static BaseRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static BaseRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input);
  }

  public Builder newBuilderForType() {
    return newBuilder();
  }

  public static Builder newBuilder() {
    // toBuilder of the default instance gives a fresh Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(BaseRequest prototype) {
    // Copies the prototype's non-default fields into a fresh builder.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  public Builder toBuilder() {
    // Skips the merge for the default instance, which has nothing to copy.
    return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
  }

  protected Builder newBuilderForType(BuilderParent parent) {
    return new Builder(parent);
  }

  public static BaseRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public BaseRequest getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<BaseRequest> parser() {
    return PARSER;
  }

  public Parser<BaseRequest> getParserForType() {
    return PARSER;
  }

  public static final class Builder extends GeneratedMessage.Builder<Builder> implements BaseRequestOrBuilder {
    private int deviceType_;
    private Object appVersion_ = "";
    private Object bundle_ = "";
    private Object deviceId_ = "";
    private Object sid_ = "";
    private Object token_ = "";
    private Object deviceToken_ = "";

    public static final Descriptors.Descriptor getDescriptor() {
      return BaseMessage.internal_static_com_obdalin_idl_base_BaseRequest_descriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
      return BaseMessage.internal_static_com_obdalin_idl_base_BaseRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(BaseRequest.class, Builder.class);
    }

    private Builder() {
    }

    private Builder(BuilderParent parent) {
      super(parent);
    }

    public Builder clear() {
      super.clear();
      deviceType_ = 0;
      appVersion_ = "";
      bundle_ = "";
      deviceId_ = "";
      sid_ = "";
      token_ = "";
      deviceToken_ = "";
      return this;
    }

    public Descriptors.Descriptor getDescriptorForType() {
      return getDescriptor();
    }

    public BaseRequest getDefaultInstanceForType() {
      return BaseRequest.getDefaultInstance();
    }

    /**
     * isInitialized is always true, so this never throws.
     */
    public BaseRequest build() {
      BaseRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public BaseRequest buildPartial() {
      // Copies references only. The builder's setters reassign its fields and never change the
      // objects, so later builder edits leave result as it is.
      BaseRequest result = new BaseRequest(this);
      result.deviceType_ = deviceType_;
      result.appVersion_ = appVersion_;
      result.bundle_ = bundle_;
      result.deviceId_ = deviceId_;
      result.sid_ = sid_;
      result.token_ = token_;
      result.deviceToken_ = deviceToken_;
      onBuilt();
      return result;
    }

    public Builder mergeFrom(Message other) {
      if (other instanceof BaseRequest) {
        return mergeFrom((BaseRequest) other);
      }
      super.mergeFrom(other);
      return this;
    }

    public Builder mergeFrom(BaseRequest other) {
      // A field of other overwrites this one only when it differs from the default, so a default
      // in other never clears a set field. Example: other with sid "a" and token "" sets sid and
      // keeps the builder's token.
      if (other == BaseRequest.getDefaultInstance()) {
        return this;
      }
      if (other.deviceType_ != 0) {
        deviceType_ = other.deviceType_;
      }
      if (!other.getAppVersion().isEmpty()) {
        appVersion_ = other.appVersion_;
      }
      if (!other.getBundle().isEmpty()) {
        bundle_ = other.bundle_;
      }
      if (!other.getDeviceId().isEmpty()) {
        deviceId_ = other.deviceId_;
      }
      if (!other.getSid().isEmpty()) {
        sid_ = other.sid_;
      }
      if (!other.getToken().isEmpty()) {
        token_ = other.token_;
      }
      if (!other.getDeviceToken().isEmpty()) {
        deviceToken_ = other.deviceToken_;
      }
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      BaseRequest parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error, the fields read so far are still merged in finally, and then the error
        // is thrown.
        parsedMessage = (BaseRequest) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    public int getDeviceTypeValue() {
      return deviceType_;
    }

    public DeviceType getDeviceType() {
      DeviceType result = DeviceType.valueOf(deviceType_);
      return result == null ? DeviceType.UNRECOGNIZED : result;
    }

    public String getAppVersion() {
      Object ref = appVersion_;
      if (ref instanceof String) {
        return (String) ref;
      }
      String s = ((ByteString) ref).toStringUtf8();
      appVersion_ = s;
      return s;
    }

    public ByteString getAppVersionBytes() {
      Object ref = appVersion_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        appVersion_ = b;
        return b;
      }
      return (ByteString) ref;
    }

    public String getBundle() {
      Object ref = bundle_;
      if (ref instanceof String) {
        return (String) ref;
      }
      String s = ((ByteString) ref).toStringUtf8();
      bundle_ = s;
      return s;
    }

    public ByteString getBundleBytes() {
      Object ref = bundle_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        bundle_ = b;
        return b;
      }
      return (ByteString) ref;
    }

    public String getDeviceId() {
      Object ref = deviceId_;
      if (ref instanceof String) {
        return (String) ref;
      }
      String s = ((ByteString) ref).toStringUtf8();
      deviceId_ = s;
      return s;
    }

    public ByteString getDeviceIdBytes() {
      Object ref = deviceId_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        deviceId_ = b;
        return b;
      }
      return (ByteString) ref;
    }

    public String getSid() {
      Object ref = sid_;
      if (ref instanceof String) {
        return (String) ref;
      }
      String s = ((ByteString) ref).toStringUtf8();
      sid_ = s;
      return s;
    }

    public ByteString getSidBytes() {
      Object ref = sid_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        sid_ = b;
        return b;
      }
      return (ByteString) ref;
    }

    public String getToken() {
      Object ref = token_;
      if (ref instanceof String) {
        return (String) ref;
      }
      String s = ((ByteString) ref).toStringUtf8();
      token_ = s;
      return s;
    }

    public ByteString getTokenBytes() {
      Object ref = token_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        token_ = b;
        return b;
      }
      return (ByteString) ref;
    }

    public String getDeviceToken() {
      Object ref = deviceToken_;
      if (ref instanceof String) {
        return (String) ref;
      }
      String s = ((ByteString) ref).toStringUtf8();
      deviceToken_ = s;
      return s;
    }

    public ByteString getDeviceTokenBytes() {
      Object ref = deviceToken_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        deviceToken_ = b;
        return b;
      }
      return (ByteString) ref;
    }

    /**
     * Takes any number, including one DeviceType does not name.
     */
    public Builder setDeviceTypeValue(int value) {
      deviceType_ = value;
      onChanged();
      return this;
    }

    public Builder setDeviceType(DeviceType value) {
      if (value == null) {
        // null is refused; clearDeviceType resets the field to 0.
        throw new NullPointerException();
      }
      // getNumber throws for UNRECOGNIZED, so that value cannot be set here.
      deviceType_ = value.getNumber();
      onChanged();
      return this;
    }

    public Builder clearDeviceType() {
      deviceType_ = 0;
      onChanged();
      return this;
    }

    public Builder setAppVersion(String value) {
      if (value == null) {
        // Strings may not be null; the clear methods restore the empty default. The same holds for
        // the other string setters.
        throw new NullPointerException();
      }
      appVersion_ = value;
      onChanged();
      return this;
    }

    public Builder setAppVersionBytes(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // The field is a string, so the bytes must be valid UTF-8; otherwise this throws. The same
      // holds for the other bytes setters.
      checkByteStringIsUtf8(value);
      appVersion_ = value;
      onChanged();
      return this;
    }

    public Builder clearAppVersion() {
      appVersion_ = "";
      onChanged();
      return this;
    }

    public Builder setBundle(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bundle_ = value;
      onChanged();
      return this;
    }

    public Builder setBundleBytes(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      bundle_ = value;
      onChanged();
      return this;
    }

    public Builder clearBundle() {
      bundle_ = "";
      onChanged();
      return this;
    }

    public Builder setDeviceId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      deviceId_ = value;
      onChanged();
      return this;
    }

    public Builder setDeviceIdBytes(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      deviceId_ = value;
      onChanged();
      return this;
    }

    public Builder clearDeviceId() {
      deviceId_ = "";
      onChanged();
      return this;
    }

    public Builder setSid(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      sid_ = value;
      onChanged();
      return this;
    }

    public Builder setSidBytes(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      sid_ = value;
      onChanged();
      return this;
    }

    public Builder clearSid() {
      sid_ = "";
      onChanged();
      return this;
    }

    public Builder setToken(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      token_ = value;
      onChanged();
      return this;
    }

    public Builder setTokenBytes(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      token_ = value;
      onChanged();
      return this;
    }

    public Builder clearToken() {
      token_ = "";
      onChanged();
      return this;
    }

    public Builder setDeviceToken(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      deviceToken_ = value;
      onChanged();
      return this;
    }

    public Builder setDeviceTokenBytes(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      deviceToken_ = value;
      onChanged();
      return this;
    }

    public Builder clearDeviceToken() {
      deviceToken_ = "";
      onChanged();
      return this;
    }

    public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
      // Unknown fields are dropped, matching getUnknownFields.
      return this;
    }

    public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return this;
    }
  }
}
