/*
 * Defines three Protocol Buffers message types: an item with an integer id and seven string
 * fields, a request that wraps one BaseRequest, and a response that holds a BaseResponse and two
 * repeated lists of items. Each type comes with a Builder and a read-only OrBuilder view. A static
 * initializer builds the file descriptor from serialized descriptor data plus the BaseMessage
 * descriptor, then gives each message its descriptor and reflection accessor table by position.
 * Parsing goes through each type's PARSER, which calls a private stream-reading constructor, while
 * building goes through a Builder whose buildPartial copies its state into a new message. Builders
 * keep nested and repeated values either in plain fields or in lazily created field builders, and
 * every accessor first checks which of the two is live. Unknown fields are skipped during parsing
 * and not retained.
 */
package com.obdalin.idl.event;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.obdalin.idl.base.BaseMessage;
import com.obdalin.idl.base.BaseRequest;
import com.obdalin.idl.base.BaseRequestOrBuilder;
import com.obdalin.idl.base.BaseResponse;
import com.obdalin.idl.base.BaseResponseOrBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BannerEventProto {
  /**
   * Descriptor of the first message type in the file; it is assigned once in the static
   * initializer and then served by BannerEvent.getDescriptor and by its Builder.
   */
  private static Descriptors.Descriptor
          internal_static_com_obdalin_idl_event_BannerEvent_descriptor;
  /**
   * Reflection table that links the BannerEvent field descriptors to its accessor methods by the
   * camel-case names given below; it becomes usable only after ensureFieldAccessorsInitialized has
   * bound the message and builder classes.
   */
  private static
  com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internal_static_com_obdalin_idl_event_BannerEvent_fieldAccessorTable;
  /**
   * Descriptor of the second message type, the request, taken from index 1 of the file's message
   * list.
   */
  private static Descriptors.Descriptor
          internal_static_com_obdalin_idl_event_BannerEventRequest_descriptor;
  private static
  com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internal_static_com_obdalin_idl_event_BannerEventRequest_fieldAccessorTable;
  /**
   * Descriptor of the third message type, the response, taken from index 2 of the file's message
   * list.
   */
  private static Descriptors.Descriptor
          internal_static_com_obdalin_idl_event_BannerEventResponse_descriptor;
  private static
  com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internal_static_com_obdalin_idl_event_BannerEventResponse_fieldAccessorTable;

  public static Descriptors.FileDescriptor
  getDescriptor() {
    // Returns the file descriptor that the assigner stores during static initialization; inside
    // the static block it is null until internalBuildGeneratedFileFrom has run, so every lookup
    // there comes after that call.
    return descriptor;
  }

  private static Descriptors.FileDescriptor
          descriptor;

  static {
    // Serialized descriptor of the whole file, split into concatenated literals and parsed by the
    // Protocol Buffers runtime; any change to it must keep the message order and field names that
    // the positional lookups and name arrays below rely on.
    String[] descriptorData = {
            "\n\030event/banner_event.proto\022\025com.obdalin.i" +
                    "dl.event\032\027base/base_message.proto\"\210\001\n\013Ban" +
                    "nerEvent\022\n\n\002id\030\001 \001(\005\022\r\n\005title\030\002 \001(\t\022\013\n\003im" +
                    "g\030\003 \001(\t\022\014\n\004link\030\004 \001(\t\022\014\n\004icon\030\005 \001(\t\022\023\n\013de" +
                    "scription\030\006 \001(\t\022\020\n\010biz_type\030\007 \001(\t\022\016\n\006biz_id" +
                    "\030\010 \001(\t\"E\n\022BannerEventRequest\022/\n\004base\030\001 \001(" +
                    "\0132!.com.obdalin.idl.base.BaseRequest\"\256\001\n\023B" +
                    "annerEventResponse\0220\n\004base\030\001 \001(\0132\".com.z" +
                    "anfuwu.idl.base.BaseResponse\0222\n\006banner\030\002" +
                    " \003(\0132\".com.obdalin.idl.event.BannerEvent\022" +
                    "1\n\005event\030\003 \003(\0132\".com.obdalin.idl.event.Ba" +
                    "nnerEvent2~\n\022BannerEventService\022h\n\017listBa" +
                    "nnerEvent\022).com.obdalin.idl.event.Banner" +
                    "EventRequest\032*.com.obdalin.idl.event.Ban" +
                    "nerEventResponseB\022B\020BannerEventProtob\006pro" +
                    "to3"
    };
    // Callback that receives the finished file descriptor and stores it in the static field;
    // returning null means no extension registry is supplied for this file.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
            new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
              public ExtensionRegistry assignDescriptors(
                      Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
              }
            };
    // Parses the descriptor data, links it against the BaseMessage file descriptor it depends on,
    // and calls the assigner, so descriptor is non-null before the lookups that follow.
    Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(descriptorData,
                    new Descriptors.FileDescriptor[]{
                            BaseMessage.getDescriptor(),
                    }, assigner);
    // Message types are looked up by position: index 0 is BannerEvent, 1 is BannerEventRequest and
    // 2 is BannerEventResponse; each nested class's getDescriptor returns the matching static.
    internal_static_com_obdalin_idl_event_BannerEvent_descriptor =
            getDescriptor().getMessageTypes().get(0);
    // The names must follow the descriptor's field order; each is combined with prefixes such as
    // get and set to find accessor methods by reflection, so Id resolves to getId and setId, and
    // BizType to getBizType and setBizType.
    internal_static_com_obdalin_idl_event_BannerEvent_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_com_obdalin_idl_event_BannerEvent_descriptor,
            new String[]{"Id", "Title", "Img", "Link", "Icon", "Description", "BizType", "BizId",});
    internal_static_com_obdalin_idl_event_BannerEventRequest_descriptor =
            getDescriptor().getMessageTypes().get(1);
    // The request has one field, so its name array has one entry; Base resolves to getBase,
    // setBase and hasBase.
    internal_static_com_obdalin_idl_event_BannerEventRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_com_obdalin_idl_event_BannerEventRequest_descriptor,
            new String[]{"Base",});
    internal_static_com_obdalin_idl_event_BannerEventResponse_descriptor =
            getDescriptor().getMessageTypes().get(2);
    // Base, Banner and Event match fields 1, 2 and 3; the two repeated fields resolve to list
    // accessors such as getBannerList and getBannerCount.
    internal_static_com_obdalin_idl_event_BannerEventResponse_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_com_obdalin_idl_event_BannerEventResponse_descriptor,
            new String[]{"Base", "Banner", "Event",});
    // Touches the dependency's descriptor again so that the BaseMessage class has been initialized
    // by the time this class finishes its own static setup.
    BaseMessage.getDescriptor();
  }

  /**
   * Not instantiable; the outer class only holds static descriptor state and the nested message
   * types.
   */
  private BannerEventProto() {
  }

  /**
   * Leaves the given registry unchanged; no extension is registered by this method.
   */
  public static void registerAllExtensions(
          ExtensionRegistry registry) {
  }

  /**
   * Protobuf type {@code com.obdalin.idl.event.BannerEvent}
   */
  public static final class BannerEvent extends
          GeneratedMessage implements
          BannerEventOrBuilder {
    /**
     * Field numbers used to form wire tags: a tag is (field number << 3) | wire type, so id (field
     * 1, varint type 0) is read as tag 8 and title (field 2, length-delimited type 2) as tag 18.
     */
    public static final int ID_FIELD_NUMBER = 1;
    public static final int TITLE_FIELD_NUMBER = 2;
    public static final int IMG_FIELD_NUMBER = 3;
    public static final int LINK_FIELD_NUMBER = 4;
    public static final int ICON_FIELD_NUMBER = 5;
    public static final int DESCRIPTION_FIELD_NUMBER = 6;
    public static final int BIZ_TYPE_FIELD_NUMBER = 7;
    public static final int BIZ_ID_FIELD_NUMBER = 8;
    private static final long serialVersionUID = 0L;
    /**
     * Shared message with id 0 and all strings empty; it is returned for absent values, and
     * toBuilder and mergeFrom compare against it by identity to skip needless copying.
     */
    private static final BannerEvent DEFAULT_INSTANCE;
    /**
     * Parser shared by every parseFrom overload and by Builder.mergeFrom; it builds each message
     * through the stream-reading constructor.
     */
    private static final Parser<BannerEvent>
            PARSER = new com.google.protobuf.AbstractParser<BannerEvent>() {
      public BannerEvent parsePartialFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        try {
          // The constructor can only throw unchecked exceptions, so it wraps protocol errors in a
          // RuntimeException.
          return new BannerEvent(input, extensionRegistry);
        } catch (RuntimeException e) {
          // Unwraps that cause so callers get the checked InvalidProtocolBufferException, which
          // still carries the partly read message; any other runtime failure propagates unchanged.
          if (e.getCause() instanceof
                  InvalidProtocolBufferException) {
            throw (InvalidProtocolBufferException)
                    e.getCause();
          }
          throw e;
        }
      }
    };

    static {
      // Built with the no-argument constructor after PARSER is set, so every field holds its
      // proto3 default.
      DEFAULT_INSTANCE = new BannerEvent();
    }

    private int id_;
    /**
     * Each string field holds either a String or a ByteString of UTF-8 bytes; the getters convert
     * on demand and store the converted form back, and volatile makes that cached form visible to
     * other threads reading the same message.
     */
    private volatile Object title_;
    private volatile Object img_;
    private volatile Object link_;
    private volatile Object icon_;
    private volatile Object description_;
    private volatile Object bizType_;
    private volatile Object bizId_;
    /**
     * Cached result of isInitialized: -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;

    // Use BannerEvent.newBuilder() to construct.
    private BannerEvent(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      // Builder path: the superclass takes the builder-level state, and buildPartial copies the
      // field values into the new instance after this returns.
      super(builder);
    }

    /**
     * Sets proto3 defaults so that fields absent from a parsed stream read as 0 or the empty
     * string.
     */
    private BannerEvent() {
      id_ = 0;
      title_ = "";
      img_ = "";
      link_ = "";
      icon_ = "";
      description_ = "";
      bizType_ = "";
      bizId_ = "";
    }

    private BannerEvent(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
      // Starts from the defaults and then overwrites each field when its tag appears; if the same
      // tag appears twice, the last value read wins.
      this();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of the input, which ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Unrecognized tags, including a known field number sent with a different wire type,
            // are skipped and their contents discarded; skipField returns false on an end-group
            // tag, which also stops the loop.
            default: {
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 = (1 << 3) | 0; readInt32 decodes a varint, so a small positive id such as 5
            // takes one byte, while a negative id takes ten bytes on the wire.
            case 8: {

              id_ = input.readInt32();
              break;
            }
            case 18: {
              // Tag 18 = (2 << 3) | 2; readStringRequireUtf8 rejects bytes that are not valid
              // UTF-8 with InvalidProtocolBufferException, so getTitle can always decode what was
              // stored.
              String s = input.readStringRequireUtf8();

              title_ = s;
              break;
            }
            case 26: {
              // Tags 26, 34, 42, 50, 58 and 66 follow the same rule for fields 3 to 8, each (n <<
              // 3) | 2; for example biz_id is (8 << 3) | 2 = 66.
              String s = input.readStringRequireUtf8();

              img_ = s;
              break;
            }
            case 34: {
              String s = input.readStringRequireUtf8();

              link_ = s;
              break;
            }
            case 42: {
              String s = input.readStringRequireUtf8();

              icon_ = s;
              break;
            }
            case 50: {
              String s = input.readStringRequireUtf8();

              description_ = s;
              break;
            }
            case 58: {
              String s = input.readStringRequireUtf8();

              bizType_ = s;
              break;
            }
            case 66: {
              String s = input.readStringRequireUtf8();

              bizId_ = s;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the fields read so far to the exception before wrapping it, which lets
        // Builder.mergeFrom recover the partial message.
        throw new RuntimeException(e.setUnfinishedMessage(this));
      } catch (IOException e) {
        // Other I/O failures are turned into InvalidProtocolBufferException with the same message,
        // so the parser surfaces a single checked exception type.
        throw new RuntimeException(
                new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this));
      } finally {
        // Runs whether parsing completed or failed, so a partial message attached to an exception
        // is finished the same way as a complete one.
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      // Static lookup of the descriptor stored by the outer class; the outer class's static block
      // must have run first.
      return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEvent_descriptor;
    }

    public static BannerEvent getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<BannerEvent> parser() {
      return PARSER;
    }

    public static BannerEvent parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
      // Every parseFrom overload delegates to PARSER, which parses and then checks isInitialized;
      // since that check always passes for this type, only malformed bytes or I/O failures raise
      // an exception.
      return PARSER.parseFrom(data);
    }

    public static BannerEvent parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BannerEvent parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static BannerEvent parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BannerEvent parseFrom(java.io.InputStream input)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static BannerEvent parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static BannerEvent parseDelimitedFrom(java.io.InputStream input)
            throws InvalidProtocolBufferException {
      // The delimited form first reads a varint length prefix, which allows several messages to be
      // read back to back from one stream; at a clean end of stream it returns null instead of a
      // message.
      return PARSER.parseDelimitedFrom(input);
    }

    public static BannerEvent parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static BannerEvent parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static BannerEvent parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Starts from the default instance, which toBuilder turns into an empty Builder without
      // merging.
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(BannerEvent prototype) {
      // Copies only the prototype's non-default fields into a fresh builder through
      // mergeFrom(BannerEvent).
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * id
     * <p>
     * <code>optional int32 id = 1;</code>
     */
    public int getId() {
      return id_;
    }

    /**
     * title
     *
     * <pre>
     * 标题
     * </pre>
     * <p>
     * <code>optional string title = 2;</code>
     */
    public String getTitle() {
      // Returns the cached String if present; otherwise decodes the UTF-8 ByteString once and
      // stores the String in its place, so later calls skip the decoding.
      Object ref = title_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        title_ = s;
        return s;
      }
    }

    /**
     * title
     *
     * <pre>
     * 标题
     * </pre>
     * <p>
     * <code>optional string title = 2;</code>
     */
    public ByteString
    getTitleBytes() {
      Object ref = title_;
      if (ref instanceof String) {
        // Encodes a cached String to UTF-8 and keeps the ByteString in its place; writeTo and
        // getSerializedSize call this on every serialization and then reuse the same bytes.
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        title_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * img
     *
     * <pre>
     * 图片
     * </pre>
     * <p>
     * <code>optional string img = 3;</code>
     */
    public String getImg() {
      // Same lazy conversion as getTitle; the field can switch between String and ByteString
      // across calls without its value changing.
      Object ref = img_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        img_ = s;
        return s;
      }
    }

    /**
     * img
     *
     * <pre>
     * 图片
     * </pre>
     * <p>
     * <code>optional string img = 3;</code>
     */
    public ByteString
    getImgBytes() {
      // An empty result here means writeTo and getSerializedSize leave field 3 out entirely.
      Object ref = img_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        img_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * link
     *
     * <pre>
     * banner点击时需要跳转的链接
     * </pre>
     * <p>
     * <code>optional string link = 4;</code>
     */
    public String getLink() {
      // Decoding happens only on the first read after parsing; a message built from a String keeps
      // that String and returns it directly.
      Object ref = link_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        link_ = s;
        return s;
      }
    }

    /**
     * link
     *
     * <pre>
     * banner点击时需要跳转的链接
     * </pre>
     * <p>
     * <code>optional string link = 4;</code>
     */
    public ByteString
    getLinkBytes() {
      // For a link of 10 ASCII characters this yields a 10-byte ByteString; each non-ASCII
      // character takes 2 to 4 bytes in UTF-8, so byte length and character count can differ.
      Object ref = link_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        link_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * icon
     * <p>
     * <code>optional string icon = 5;</code>
     */
    public String getIcon() {
      // The cached String replaces the ByteString, so a following getIconBytes call encodes it
      // again and switches the field back.
      Object ref = icon_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        icon_ = s;
        return s;
      }
    }

    /**
     * icon
     * <p>
     * <code>optional string icon = 5;</code>
     */
    public ByteString
    getIconBytes() {
      // The returned ByteString is the value actually written to the wire under tag 42.
      Object ref = icon_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        icon_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * description
     *
     * <pre>
     * 描述介绍
     * </pre>
     * <p>
     * <code>optional string description = 6;</code>
     */
    public String getDescription() {
      // Reads the same field as getDescriptionBytes; calling the two alternately converts the
      // stored form back and forth each time.
      Object ref = description_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        description_ = s;
        return s;
      }
    }

    /**
     * description
     *
     * <pre>
     * 描述介绍
     * </pre>
     * <p>
     * <code>optional string description = 6;</code>
     */
    public ByteString
    getDescriptionBytes() {
      // The length of this ByteString, not of the String, decides the serialized size of field 6.
      Object ref = description_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        description_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * bizType
     *
     * <pre>
     * 业务类型
     * </pre>
     * <p>
     * <code>optional string biz_type = 7;</code>
     */
    public String getBizType() {
      // Returns an empty String when biz_type was absent from the parsed input or never set.
      Object ref = bizType_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        bizType_ = s;
        return s;
      }
    }

    /**
     * bizType
     *
     * <pre>
     * 业务类型
     * </pre>
     * <p>
     * <code>optional string biz_type = 7;</code>
     */
    public ByteString
    getBizTypeBytes() {
      // A non-empty result makes writeTo emit field 7 with tag 58, followed by a length varint and
      // these bytes.
      Object ref = bizType_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        bizType_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * bizId
     *
     * <pre>
     * 业务id
     * </pre>
     * <p>
     * <code>optional string biz_id = 8;</code>
     */
    public String getBizId() {
      // Decodes and caches the String for field 8; the ByteString came from a checked UTF-8 read,
      // so decoding loses nothing.
      Object ref = bizId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        bizId_ = s;
        return s;
      }
    }

    /**
     * bizId
     *
     * <pre>
     * 业务id
     * </pre>
     * <p>
     * <code>optional string biz_id = 8;</code>
     */
    public ByteString
    getBizIdBytes() {
      // A biz_id of 3 ASCII characters costs 1 tag byte, 1 length byte and 3 data bytes, 5 in
      // total, in getSerializedSize.
      Object ref = bizId_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        bizId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Memoized check; with no required fields to test, the first call records 1 and every call
     * returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
      // Proto3 scalars are written only when they differ from their default: an id of 0 and empty
      // strings produce no bytes, so the default instance serializes to zero bytes.
      if (id_ != 0) {
        output.writeInt32(1, id_);
      }
      // The emptiness test also caches the ByteString form, so writeString below gets bytes it can
      // write without encoding again.
      if (!getTitleBytes().isEmpty()) {
        // Fields are written in ascending field-number order, the same order getSerializedSize
        // sums them in.
        GeneratedMessage.writeString(output, 2, title_);
      }
      if (!getImgBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 3, img_);
      }
      if (!getLinkBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 4, link_);
      }
      if (!getIconBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 5, icon_);
      }
      if (!getDescriptionBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 6, description_);
      }
      if (!getBizTypeBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 7, bizType_);
      }
      if (!getBizIdBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 8, bizId_);
      }
    }

    public int getSerializedSize() {
      // memoizedSize is -1 until the first call; the field values do not change after
      // construction, so the cached total stays valid.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (id_ != 0) {
        // Example: id 150 costs computeInt32Size(1, 150) = 3 bytes, one tag byte plus a two-byte
        // varint, while id 5 costs 2 bytes.
        size += CodedOutputStream
                .computeInt32Size(1, id_);
      }
      if (!getTitleBytes().isEmpty()) {
        // A string field costs its tag, a length varint and the data bytes, so a title of "ab"
        // adds 1 + 1 + 2 = 4, and a 200-byte title adds 1 + 2 + 200 = 203.
        size += GeneratedMessage.computeStringSize(2, title_);
      }
      if (!getImgBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(3, img_);
      }
      if (!getLinkBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(4, link_);
      }
      if (!getIconBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(5, icon_);
      }
      if (!getDescriptionBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(6, description_);
      }
      if (!getBizTypeBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(7, bizType_);
      }
      if (!getBizIdBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(8, bizId_);
      }
      // Stored so that repeated size queries, such as before a length-prefixed write, do not walk
      // the fields again.
      memoizedSize = size;
      return size;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      // Always reports an empty set; parsing skips unknown tags, so serializing a parsed message
      // again leaves out any field this schema does not list.
      return UnknownFieldSet.getDefaultInstance();
    }

    protected Builder newBuilderForType(
            BuilderParent parent) {
      // Creates a builder linked to a parent so that edits to this nested builder notify the
      // enclosing builder, as happens when a response builder edits a list element in place.
      Builder builder = new Builder(parent);
      return builder;
    }

    public BannerEvent getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds the reflection table to the message and builder
      // classes on first use; later calls return the same table.
      return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEvent_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      BannerEvent.class, Builder.class);
    }

    public Parser<BannerEvent> getParserForType() {
      return PARSER;
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public Builder toBuilder() {
      // The default instance yields a fresh empty builder with no merge; any other message is
      // copied through mergeFrom, so its default-valued fields stay at their builder defaults.
      return this == DEFAULT_INSTANCE
              ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Protobuf type {@code com.obdalin.idl.event.BannerEvent}
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder> implements
            BannerEventOrBuilder {
      /**
       * Same table as the message uses, so reflection on the builder and on the message goes
       * through the same field list.
       */
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
        return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEvent_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        BannerEvent.class, Builder.class);
      }

      /**
       * The builder mirrors the message fields with the same defaults; string fields again hold
       * either a String or a ByteString, but these fields are not volatile.
       */
      private int id_;
      private Object title_ = "";
      private Object img_ = "";
      private Object link_ = "";
      private Object icon_ = "";
      private Object description_ = "";
      private Object bizType_ = "";
      private Object bizId_ = "";

      // Construct using BannerEventProto.BannerEvent.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
              BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      public static final Descriptors.Descriptor
      getDescriptor() {
        return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEvent_descriptor;
      }

      private void maybeForceBuilderInitialization() {
        if (BannerEvent
                .alwaysUseFieldBuilders) {
        }
      }

      public Builder clear() {
        // Resets the inherited builder state first and then every field to its default, so a
        // cleared builder builds a message equal to the default instance.
        super.clear();
        id_ = 0;

        title_ = "";

        img_ = "";

        link_ = "";

        icon_ = "";

        description_ = "";

        bizType_ = "";

        bizId_ = "";

        return this;
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEvent_descriptor;
      }

      public BannerEvent getDefaultInstanceForType() {
        return BannerEvent.getDefaultInstance();
      }

      public BannerEvent build() {
        // Adds the initialization check to buildPartial; with no required fields, it never throws
        // for this type.
        BannerEvent result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public BannerEvent buildPartial() {
        // The message constructor receives the builder for superclass state; the field values are
        // then assigned directly, sharing the String or ByteString objects, both of which are
        // immutable.
        BannerEvent result = new BannerEvent(this);
        result.id_ = id_;
        result.title_ = title_;
        result.img_ = img_;
        result.link_ = link_;
        result.icon_ = icon_;
        result.description_ = description_;
        result.bizType_ = bizType_;
        result.bizId_ = bizId_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        // A BannerEvent takes the field-by-field path below; any other Message goes through
        // reflection in the superclass.
        if (other instanceof BannerEvent) {
          return mergeFrom((BannerEvent) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(BannerEvent other) {
        // Merging the default instance changes nothing and skips even the change notification.
        if (other == BannerEvent.getDefaultInstance()) {
          return this;
        }
        // Only non-default values are copied, so a merge can set fields but never reset them:
        // merging {id 0, title "B"} into {id 7, title "A"} gives {id 7, title "B"}.
        if (other.getId() != 0) {
          setId(other.getId());
        }
        if (!other.getTitle().isEmpty()) {
          // Copies the raw field object rather than the decoded String, keeping whichever form the
          // source has cached.
          title_ = other.title_;
          onChanged();
        }
        if (!other.getImg().isEmpty()) {
          img_ = other.img_;
          onChanged();
        }
        if (!other.getLink().isEmpty()) {
          link_ = other.link_;
          onChanged();
        }
        if (!other.getIcon().isEmpty()) {
          icon_ = other.icon_;
          onChanged();
        }
        if (!other.getDescription().isEmpty()) {
          description_ = other.description_;
          onChanged();
        }
        if (!other.getBizType().isEmpty()) {
          bizType_ = other.bizType_;
          onChanged();
        }
        if (!other.getBizId().isEmpty()) {
          bizId_ = other.bizId_;
          onChanged();
        }
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        // No required fields exist, so the builder is always ready to build.
        return true;
      }

      public Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        BannerEvent parsedMessage = null;
        try {
          // Parses a whole message and merges it in; on a protocol error, the fields read so far
          // are taken from the exception and merged in the finally block before the error is
          // rethrown, leaving the builder partly updated.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (BannerEvent) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * id
       * <p>
       * <code>optional int32 id = 1;</code>
       */
      public int getId() {
        return id_;
      }

      /**
       * id
       * <p>
       * <code>optional int32 id = 1;</code>
       */
      public Builder setId(int value) {

        // Any int is accepted, including negatives; a value of 0 makes the field absent on the
        // wire.
        id_ = value;
        onChanged();
        return this;
      }

      /**
       * id
       * <p>
       * <code>optional int32 id = 1;</code>
       */
      public Builder clearId() {

        // After clearing, the built message omits field 1 and getId reads 0.
        id_ = 0;
        onChanged();
        return this;
      }

      /**
       * title
       *
       * <pre>
       * 标题
       * </pre>
       * <p>
       * <code>optional string title = 2;</code>
       */
      public String getTitle() {
        // Same conversion as the message getter, in the opposite branch order; it decodes a
        // ByteString that came from setTitleBytes or a merge and caches the String.
        Object ref = title_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          title_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * title
       *
       * <pre>
       * 标题
       * </pre>
       * <p>
       * <code>optional string title = 2;</code>
       */
      public ByteString
      getTitleBytes() {
        Object ref = title_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          title_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * title
       *
       * <pre>
       * 标题
       * </pre>
       * <p>
       * <code>optional string title = 2;</code>
       */
      public Builder setTitle(
              String value) {
        // Null is rejected here; clearTitle or the empty string unsets the field instead.
        if (value == null) {
          throw new NullPointerException();
        }

        title_ = value;
        onChanged();
        return this;
      }

      /**
       * title
       *
       * <pre>
       * 标题
       * </pre>
       * <p>
       * <code>optional string title = 2;</code>
       */
      public Builder clearTitle() {

        // Resets to the default instance's value, the empty string, which writeTo then leaves out.
        title_ = getDefaultInstance().getTitle();
        onChanged();
        return this;
      }

      /**
       * title
       *
       * <pre>
       * 标题
       * </pre>
       * <p>
       * <code>optional string title = 2;</code>
       */
      public Builder setTitleBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Rejects bytes that are not valid UTF-8 with IllegalArgumentException, giving the same
        // guarantee that parsing gives; the ByteString is then stored unchanged.
        checkByteStringIsUtf8(value);

        title_ = value;
        onChanged();
        return this;
      }

      /**
       * img
       *
       * <pre>
       * 图片
       * </pre>
       * <p>
       * <code>optional string img = 3;</code>
       */
      public String getImg() {
        // The builder getter caches the decoded String, so a later build hands the String to the
        // message.
        Object ref = img_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          img_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * img
       *
       * <pre>
       * 图片
       * </pre>
       * <p>
       * <code>optional string img = 3;</code>
       */
      public ByteString
      getImgBytes() {
        Object ref = img_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          img_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * img
       *
       * <pre>
       * 图片
       * </pre>
       * <p>
       * <code>optional string img = 3;</code>
       */
      public Builder setImg(
              String value) {
        // Null is rejected with NullPointerException before any state changes, so a failed call
        // leaves img_ as it was.
        if (value == null) {
          throw new NullPointerException();
        }

        img_ = value;
        onChanged();
        return this;
      }

      /**
       * img
       *
       * <pre>
       * 图片
       * </pre>
       * <p>
       * <code>optional string img = 3;</code>
       */
      public Builder clearImg() {

        // Equivalent to setting the empty string; field 3 then disappears from the serialized
        // output.
        img_ = getDefaultInstance().getImg();
        onChanged();
        return this;
      }

      /**
       * img
       *
       * <pre>
       * 图片
       * </pre>
       * <p>
       * <code>optional string img = 3;</code>
       */
      public Builder setImgBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Invalid UTF-8 fails before assignment, so the builder keeps its previous img value when
        // this throws.
        checkByteStringIsUtf8(value);

        img_ = value;
        onChanged();
        return this;
      }

      /**
       * link
       *
       * <pre>
       * banner点击时需要跳转的链接
       * </pre>
       * <p>
       * <code>optional string link = 4;</code>
       */
      public String getLink() {
        // Returns the link as a String whether it was set as text or as bytes.
        Object ref = link_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          link_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * link
       *
       * <pre>
       * banner点击时需要跳转的链接
       * </pre>
       * <p>
       * <code>optional string link = 4;</code>
       */
      public ByteString
      getLinkBytes() {
        Object ref = link_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          link_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * link
       *
       * <pre>
       * banner点击时需要跳转的链接
       * </pre>
       * <p>
       * <code>optional string link = 4;</code>
       */
      public Builder setLink(
              String value) {
        // An empty string is accepted and behaves the same as clearLink when serialized.
        if (value == null) {
          throw new NullPointerException();
        }

        link_ = value;
        onChanged();
        return this;
      }

      /**
       * link
       *
       * <pre>
       * banner点击时需要跳转的链接
       * </pre>
       * <p>
       * <code>optional string link = 4;</code>
       */
      public Builder clearLink() {

        link_ = getDefaultInstance().getLink();
        onChanged();
        return this;
      }

      /**
       * link
       *
       * <pre>
       * banner点击时需要跳转的链接
       * </pre>
       * <p>
       * <code>optional string link = 4;</code>
       */
      public Builder setLinkBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Validates and stores the bytes as given; no String is created until getLink is called.
        checkByteStringIsUtf8(value);

        link_ = value;
        onChanged();
        return this;
      }

      /**
       * icon
       * <p>
       * <code>optional string icon = 5;</code>
       */
      public String getIcon() {
        // Decodes once and stores the result, so later reads of the icon return the same String
        // object.
        Object ref = icon_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          icon_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * icon
       * <p>
       * <code>optional string icon = 5;</code>
       */
      public ByteString
      getIconBytes() {
        Object ref = icon_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          icon_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * icon
       * <p>
       * <code>optional string icon = 5;</code>
       */
      public Builder setIcon(
              String value) {
        // Any non-null String is stored as given; no encoding happens until the bytes are
        // requested.
        if (value == null) {
          throw new NullPointerException();
        }

        icon_ = value;
        onChanged();
        return this;
      }

      /**
       * icon
       * <p>
       * <code>optional string icon = 5;</code>
       */
      public Builder clearIcon() {

        icon_ = getDefaultInstance().getIcon();
        onChanged();
        return this;
      }

      /**
       * icon
       * <p>
       * <code>optional string icon = 5;</code>
       */
      public Builder setIconBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Same UTF-8 check as the other byte setters; a valid ByteString is stored without
        // copying.
        checkByteStringIsUtf8(value);

        icon_ = value;
        onChanged();
        return this;
      }

      /**
       * description
       *
       * <pre>
       * 描述介绍
       * </pre>
       * <p>
       * <code>optional string description = 6;</code>
       */
      public String getDescription() {
        // Returns the description as a String, converting a stored ByteString on first read.
        Object ref = description_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          description_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * description
       *
       * <pre>
       * 描述介绍
       * </pre>
       * <p>
       * <code>optional string description = 6;</code>
       */
      public ByteString
      getDescriptionBytes() {
        Object ref = description_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          description_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * description
       *
       * <pre>
       * 描述介绍
       * </pre>
       * <p>
       * <code>optional string description = 6;</code>
       */
      public Builder setDescription(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }

        // The value is sent to the parent only through onChanged, which tells an enclosing builder
        // that its nested state changed.
        description_ = value;
        onChanged();
        return this;
      }

      /**
       * description
       *
       * <pre>
       * 描述介绍
       * </pre>
       * <p>
       * <code>optional string description = 6;</code>
       */
      public Builder clearDescription() {

        description_ = getDefaultInstance().getDescription();
        onChanged();
        return this;
      }

      /**
       * description
       *
       * <pre>
       * 描述介绍
       * </pre>
       * <p>
       * <code>optional string description = 6;</code>
       */
      public Builder setDescriptionBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Stored as bytes; if a String is needed later, getDescription decodes these bytes once.
        checkByteStringIsUtf8(value);

        description_ = value;
        onChanged();
        return this;
      }

      /**
       * bizType
       *
       * <pre>
       * 业务类型
       * </pre>
       * <p>
       * <code>optional string biz_type = 7;</code>
       */
      public String getBizType() {
        // Returns an empty String until a biz_type is set or merged in.
        Object ref = bizType_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          bizType_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * bizType
       *
       * <pre>
       * 业务类型
       * </pre>
       * <p>
       * <code>optional string biz_type = 7;</code>
       */
      public ByteString
      getBizTypeBytes() {
        Object ref = bizType_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          bizType_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * bizType
       *
       * <pre>
       * 业务类型
       * </pre>
       * <p>
       * <code>optional string biz_type = 7;</code>
       */
      public Builder setBizType(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }

        // Setting a value replaces any bytes stored earlier by setBizTypeBytes.
        bizType_ = value;
        onChanged();
        return this;
      }

      /**
       * bizType
       *
       * <pre>
       * 业务类型
       * </pre>
       * <p>
       * <code>optional string biz_type = 7;</code>
       */
      public Builder clearBizType() {

        bizType_ = getDefaultInstance().getBizType();
        onChanged();
        return this;
      }

      /**
       * bizType
       *
       * <pre>
       * 业务类型
       * </pre>
       * <p>
       * <code>optional string biz_type = 7;</code>
       */
      public Builder setBizTypeBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Rejects invalid UTF-8 before assignment; valid bytes become tag 58 data when the message
        // is written.
        checkByteStringIsUtf8(value);

        bizType_ = value;
        onChanged();
        return this;
      }

      /**
       * bizId
       *
       * <pre>
       * 业务id
       * </pre>
       * <p>
       * <code>optional string biz_id = 8;</code>
       */
      public String getBizId() {
        // Returns the biz_id as text, decoding a stored ByteString once.
        Object ref = bizId_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          bizId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * bizId
       *
       * <pre>
       * 业务id
       * </pre>
       * <p>
       * <code>optional string biz_id = 8;</code>
       */
      public ByteString
      getBizIdBytes() {
        Object ref = bizId_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          bizId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * bizId
       *
       * <pre>
       * 业务id
       * </pre>
       * <p>
       * <code>optional string biz_id = 8;</code>
       */
      public Builder setBizId(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }

        // Replaces any earlier value; unlike mergeFrom, this can set the empty string and so clear
        // the field.
        bizId_ = value;
        onChanged();
        return this;
      }

      /**
       * bizId
       *
       * <pre>
       * 业务id
       * </pre>
       * <p>
       * <code>optional string biz_id = 8;</code>
       */
      public Builder clearBizId() {

        bizId_ = getDefaultInstance().getBizId();
        onChanged();
        return this;
      }

      /**
       * bizId
       *
       * <pre>
       * 业务id
       * </pre>
       * <p>
       * <code>optional string biz_id = 8;</code>
       */
      public Builder setBizIdBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Last of the UTF-8 checks; every string setter validates in the same way, so a built
        // message only ever holds valid UTF-8.
        checkByteStringIsUtf8(value);

        bizId_ = value;
        onChanged();
        return this;
      }

      /**
       * Unknown fields handed to the builder are discarded; this and mergeUnknownFields return the
       * builder unchanged.
       */
      public final Builder setUnknownFields(
              final UnknownFieldSet unknownFields) {
        return this;
      }

      public final Builder mergeUnknownFields(
              final UnknownFieldSet unknownFields) {
        return this;
      }

    }
  }

  /**
   * Read-only view shared by BannerEvent and its Builder, so code that only reads can accept
   * either; the response's OrBuilder lists expose their elements through this type.
   */
  public interface BannerEventOrBuilder extends
          MessageOrBuilder {

    /**
     * id
     * <p>
     * <code>optional int32 id = 1;</code>
     */
    int getId();

    /**
     * title
     *
     * <pre>
     * 标题
     * </pre>
     * <p>
     * <code>optional string title = 2;</code>
     */
    String getTitle();

    /**
     * title
     *
     * <pre>
     * 标题
     * </pre>
     * <p>
     * <code>optional string title = 2;</code>
     */
    ByteString
    getTitleBytes();

    /**
     * img
     *
     * <pre>
     * 图片
     * </pre>
     * <p>
     * <code>optional string img = 3;</code>
     */
    String getImg();

    /**
     * img
     *
     * <pre>
     * 图片
     * </pre>
     * <p>
     * <code>optional string img = 3;</code>
     */
    ByteString
    getImgBytes();

    /**
     * link
     *
     * <pre>
     * banner点击时需要跳转的链接
     * </pre>
     * <p>
     * <code>optional string link = 4;</code>
     */
    String getLink();

    /**
     * link
     *
     * <pre>
     * banner点击时需要跳转的链接
     * </pre>
     * <p>
     * <code>optional string link = 4;</code>
     */
    ByteString
    getLinkBytes();

    /**
     * icon
     * <p>
     * <code>optional string icon = 5;</code>
     */
    String getIcon();

    /**
     * icon
     * <p>
     * <code>optional string icon = 5;</code>
     */
    ByteString
    getIconBytes();

    /**
     * description
     *
     * <pre>
     * 描述介绍
     * </pre>
     * <p>
     * <code>optional string description = 6;</code>
     */
    String getDescription();

    /**
     * description
     *
     * <pre>
     * 描述介绍
     * </pre>
     * <p>
     * <code>optional string description = 6;</code>
     */
    ByteString
    getDescriptionBytes();

    /**
     * bizType
     *
     * <pre>
     * 业务类型
     * </pre>
     * <p>
     * <code>optional string biz_type = 7;</code>
     */
    String getBizType();

    /**
     * bizType
     *
     * <pre>
     * 业务类型
     * </pre>
     * <p>
     * <code>optional string biz_type = 7;</code>
     */
    ByteString
    getBizTypeBytes();

    /**
     * bizId
     *
     * <pre>
     * 业务id
     * </pre>
     * <p>
     * <code>optional string biz_id = 8;</code>
     */
    String getBizId();

    /**
     * bizId
     *
     * <pre>
     * 业务id
     * </pre>
     * <p>
     * <code>optional string biz_id = 8;</code>
     */
    ByteString
    getBizIdBytes();
  }

  /**
   * Protobuf type {@code com.obdalin.idl.event.BannerEventRequest}
   */
  public static final class BannerEventRequest extends
          GeneratedMessage implements
          BannerEventRequestOrBuilder {
    /**
     * Field 1 holds a nested message, so it is read and written with tag (1 << 3) | 2 = 10.
     */
    public static final int BASE_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0L;
    /**
     * The default instance has no base; hasBase is false and getBase returns BaseRequest's
     * default.
     */
    private static final BannerEventRequest DEFAULT_INSTANCE;
    private static final Parser<BannerEventRequest>
            PARSER = new com.google.protobuf.AbstractParser<BannerEventRequest>() {
      public BannerEventRequest parsePartialFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        try {
          return new BannerEventRequest(input, extensionRegistry);
        } catch (RuntimeException e) {
          if (e.getCause() instanceof
                  InvalidProtocolBufferException) {
            throw (InvalidProtocolBufferException)
                    e.getCause();
          }
          throw e;
        }
      }
    };

    static {
      DEFAULT_INSTANCE = new BannerEventRequest();
    }

    /**
     * Null means the field is absent; hasBase tests exactly this, so a present but empty
     * BaseRequest can be told apart from a missing one.
     */
    private BaseRequest base_;
    private byte memoizedIsInitialized = -1;

    // Use BannerEventRequest.newBuilder() to construct.
    private BannerEventRequest(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
    }

    /**
     * Leaves base_ null, so absence is the starting state.
     */
    private BannerEventRequest() {
    }

    private BannerEventRequest(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
      this();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // If field 1 appears more than once, the new occurrence is merged into the earlier
              // one rather than replacing it, as the protobuf format requires for embedded
              // messages.
              BaseRequest.Builder subBuilder = null;
              if (base_ != null) {
                subBuilder = base_.toBuilder();
              }
              // readMessage reads the length prefix and then parses BaseRequest from exactly that
              // many bytes.
              base_ = input.readMessage(BaseRequest.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(base_);
                // buildPartial skips the required-field check, so a partial nested value does not
                // abort the outer parse.
                base_ = subBuilder.buildPartial();
              }

              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // As in BannerEvent, the partly read request, with any base already parsed, travels with
        // the exception.
        throw new RuntimeException(e.setUnfinishedMessage(this));
      } catch (IOException e) {
        throw new RuntimeException(
                new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this));
      } finally {
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEventRequest_descriptor;
    }

    public static BannerEventRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<BannerEventRequest> parser() {
      return PARSER;
    }

    public static BannerEventRequest parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static BannerEventRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BannerEventRequest parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static BannerEventRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BannerEventRequest parseFrom(java.io.InputStream input)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static BannerEventRequest parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static BannerEventRequest parseDelimitedFrom(java.io.InputStream input)
            throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static BannerEventRequest parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static BannerEventRequest parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static BannerEventRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Returns an empty builder, because toBuilder on the default instance skips the merge.
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(BannerEventRequest prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * base
     *
     * <pre>
     * 公共参数
     * </pre>
     * <p>
     * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
     */
    public boolean hasBase() {
      // True once a base was set or parsed, even if every field inside it holds its default.
      return base_ != null;
    }

    /**
     * base
     *
     * <pre>
     * 公共参数
     * </pre>
     * <p>
     * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
     */
    public BaseRequest getBase() {
      // Never returns null; an absent base reads as BaseRequest's default instance.
      return base_ == null ? BaseRequest.getDefaultInstance() : base_;
    }

    /**
     * base
     *
     * <pre>
     * 公共参数
     * </pre>
     * <p>
     * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
     */
    public BaseRequestOrBuilder getBaseOrBuilder() {
      return getBase();
    }

    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
      // The nested message is written whenever it is present, even when empty, as a tag byte
      // followed by a zero length.
      if (base_ != null) {
        output.writeMessage(1, getBase());
      }
    }

    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (base_ != null) {
        // computeMessageSize adds the tag, the length varint and the nested size, so an empty
        // BaseRequest costs 2 bytes.
        size += CodedOutputStream
                .computeMessageSize(1, getBase());
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      // No unknown fields are kept; parsing skips tags other than 10.
      return UnknownFieldSet.getDefaultInstance();
    }

    protected Builder newBuilderForType(
            BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public BannerEventRequest getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
      return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEventRequest_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      BannerEventRequest.class, Builder.class);
    }

    public Parser<BannerEventRequest> getParserForType() {
      return PARSER;
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public Builder toBuilder() {
      // The default instance maps to a fresh builder; otherwise the base is merged into an empty
      // builder, which stores it without copying.
      return this == DEFAULT_INSTANCE
              ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Protobuf type {@code com.obdalin.idl.event.BannerEventRequest}
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder> implements
            BannerEventRequestOrBuilder {
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
        return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEventRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        BannerEventRequest.class, Builder.class);
      }

      /**
       * The base value lives in exactly one place: in base_ while baseBuilder_ is null, and in
       * baseBuilder_ once getBaseFieldBuilder has created it, at which point base_ is set to null.
       */
      private BaseRequest base_ = null;
      private SingleFieldBuilder<
              BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder> baseBuilder_;

      // Construct using BannerEventProto.BannerEventRequest.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
              BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      public static final Descriptors.Descriptor
      getDescriptor() {
        return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEventRequest_descriptor;
      }

      private void maybeForceBuilderInitialization() {
        if (BannerEventRequest
                .alwaysUseFieldBuilders) {
        }
      }

      public Builder clear() {
        super.clear();
        // Both branches drop the value; when a field builder exists it is discarded too, so later
        // edits start again in plain-field mode.
        if (baseBuilder_ == null) {
          base_ = null;
        } else {
          base_ = null;
          baseBuilder_ = null;
        }
        return this;
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEventRequest_descriptor;
      }

      public BannerEventRequest getDefaultInstanceForType() {
        return BannerEventRequest.getDefaultInstance();
      }

      public BannerEventRequest build() {
        BannerEventRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public BannerEventRequest buildPartial() {
        BannerEventRequest result = new BannerEventRequest(this);
        // Takes the value from whichever holder is live; baseBuilder_.build() builds the nested
        // builder's current state into a message.
        if (baseBuilder_ == null) {
          result.base_ = base_;
        } else {
          result.base_ = baseBuilder_.build();
        }
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof BannerEventRequest) {
          return mergeFrom((BannerEventRequest) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(BannerEventRequest other) {
        // Merging the default request is a no-op and sends no change notification.
        if (other == BannerEventRequest.getDefaultInstance()) {
          return this;
        }
        if (other.hasBase()) {
          // A present base is merged field by field into the current one through mergeBase, not
          // substituted.
          mergeBase(other.getBase());
        }
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        BannerEventRequest parsedMessage = null;
        try {
          // Same recovery as the item builder: a partly parsed request is merged in before a parse
          // error is rethrown.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (BannerEventRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * base
       *
       * <pre>
       * 公共参数
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public boolean hasBase() {
        // A field builder counts as set even when it was created only to read the field through
        // getBaseBuilder.
        return baseBuilder_ != null || base_ != null;
      }

      /**
       * base
       *
       * <pre>
       * 公共参数
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public BaseRequest getBase() {
        if (baseBuilder_ == null) {
          return base_ == null ? BaseRequest.getDefaultInstance() : base_;
        } else {
          // In field-builder mode this builds the nested builder's current state, so repeated
          // calls can return different objects as edits happen.
          return baseBuilder_.getMessage();
        }
      }

      /**
       * base
       *
       * <pre>
       * 公共参数
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public Builder setBase(BaseRequest value) {
        if (baseBuilder_ == null) {
          // Null is rejected on the plain-field path; in field-builder mode the value is handed to
          // setMessage.
          if (value == null) {
            throw new NullPointerException();
          }
          base_ = value;
          onChanged();
        } else {
          baseBuilder_.setMessage(value);
        }

        return this;
      }

      /**
       * base
       *
       * <pre>
       * 公共参数
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public Builder setBase(
              BaseRequest.Builder builderForValue) {
        if (baseBuilder_ == null) {
          // The given builder is built immediately, so later edits to it do not affect this field.
          base_ = builderForValue.build();
          onChanged();
        } else {
          baseBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }

      /**
       * base
       *
       * <pre>
       * 公共参数
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public Builder mergeBase(BaseRequest value) {
        if (baseBuilder_ == null) {
          // With an existing value, builds a merged copy through BaseRequest.newBuilder(base_),
          // where the incoming non-default values win; with none, stores value itself.
          if (base_ != null) {
            base_ =
                    BaseRequest.newBuilder(base_).mergeFrom(value).buildPartial();
          } else {
            base_ = value;
          }
          onChanged();
        } else {
          baseBuilder_.mergeFrom(value);
        }

        return this;
      }

      /**
       * base
       *
       * <pre>
       * 公共参数
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public Builder clearBase() {
        if (baseBuilder_ == null) {
          // Drops the value; in field-builder mode the field builder is discarded as well, so
          // hasBase becomes false.
          base_ = null;
          onChanged();
        } else {
          base_ = null;
          baseBuilder_ = null;
        }

        return this;
      }

      /**
       * base
       *
       * <pre>
       * 公共参数
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public BaseRequest.Builder getBaseBuilder() {

        // Switches the field to builder mode and returns the nested builder; edits through it
        // reach this builder via the parent link, and calling it on an absent field makes hasBase
        // true.
        onChanged();
        return getBaseFieldBuilder().getBuilder();
      }

      /**
       * base
       *
       * <pre>
       * 公共参数
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public BaseRequestOrBuilder getBaseOrBuilder() {
        // Avoids a build: with a field builder it returns a live read-only view of the nested
        // state.
        if (baseBuilder_ != null) {
          return baseBuilder_.getMessageOrBuilder();
        } else {
          return base_ == null ?
                  BaseRequest.getDefaultInstance() : base_;
        }
      }

      /**
       * base
       *
       * <pre>
       * 公共参数
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      private SingleFieldBuilder<
              BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder>
      getBaseFieldBuilder() {
        if (baseBuilder_ == null) {
          // Seeds the field builder with the current value or the default, passes this builder as
          // parent for change notices, and clears base_ so the two holders never disagree.
          baseBuilder_ = new SingleFieldBuilder<
                  BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder>(
                  getBase(),
                  getParentForChildren(),
                  isClean());
          base_ = null;
        }
        return baseBuilder_;
      }

      public final Builder setUnknownFields(
              final UnknownFieldSet unknownFields) {
        // Unknown fields are not kept by this builder either.
        return this;
      }

      public final Builder mergeUnknownFields(
              final UnknownFieldSet unknownFields) {
        return this;
      }

    }
  }

  /**
   * Read-only view shared by BannerEventRequest and its Builder; getBase never returns null on
   * either side.
   */
  public interface BannerEventRequestOrBuilder extends
          MessageOrBuilder {

    /**
     * base
     *
     * <pre>
     * 公共参数
     * </pre>
     * <p>
     * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
     */
    boolean hasBase();

    /**
     * base
     *
     * <pre>
     * 公共参数
     * </pre>
     * <p>
     * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
     */
    BaseRequest getBase();

    /**
     * base
     *
     * <pre>
     * 公共参数
     * </pre>
     * <p>
     * <code>optional .com.obdalin.idl.base.BaseRequest base = 1;</code>
     */
    BaseRequestOrBuilder getBaseOrBuilder();
  }

  /**
   * Protobuf type {@code com.obdalin.idl.event.BannerEventResponse}
   */
  public static final class BannerEventResponse extends
          GeneratedMessage implements
          BannerEventResponseOrBuilder {
    /**
     * Tags are base 10, banner (2 << 3) | 2 = 18 and event (3 << 3) | 2 = 26; both lists hold the
     * same BannerEvent type but are stored and written separately.
     */
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int BANNER_FIELD_NUMBER = 2;
    public static final int EVENT_FIELD_NUMBER = 3;
    private static final long serialVersionUID = 0L;
    /**
     * The default instance has no base and two empty lists, and serializes to zero bytes.
     */
    private static final BannerEventResponse DEFAULT_INSTANCE;
    private static final Parser<BannerEventResponse>
            PARSER = new com.google.protobuf.AbstractParser<BannerEventResponse>() {
      public BannerEventResponse parsePartialFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        try {
          return new BannerEventResponse(input, extensionRegistry);
        } catch (RuntimeException e) {
          if (e.getCause() instanceof
                  InvalidProtocolBufferException) {
            throw (InvalidProtocolBufferException)
                    e.getCause();
          }
          throw e;
        }
      }
    };

    static {
      DEFAULT_INSTANCE = new BannerEventResponse();
    }

    private int bitField0_;
    private BaseResponse base_;
    /**
     * Neither list is ever null: they are shared empty lists by default and read-only lists after
     * parsing or building.
     */
    private List<BannerEvent> banner_;
    private List<BannerEvent> event_;
    private byte memoizedIsInitialized = -1;

    // Use BannerEventResponse.newBuilder() to construct.
    private BannerEventResponse(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
    }

    private BannerEventResponse() {
      // Starts with the shared empty list so that counts and loops work without allocating.
      banner_ = Collections.emptyList();
      event_ = Collections.emptyList();
    }

    private BannerEventResponse(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
      this();
      // Local bits 0x2 and 0x4 record whether banner_ and event_ have been replaced by a growable
      // ArrayList during this parse.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // A repeated base tag is merged into the earlier value, as in the request parser.
              BaseResponse.Builder subBuilder = null;
              if (base_ != null) {
                subBuilder = base_.toBuilder();
              }
              base_ = input.readMessage(BaseResponse.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(base_);
                base_ = subBuilder.buildPartial();
              }

              break;
            }
            case 18: {
              // The first banner element allocates the list and later ones append in stream order;
              // elements of fields 2 and 3 may interleave on the wire, and each goes to its own
              // list.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                banner_ = new ArrayList<BannerEvent>();
                mutable_bitField0_ |= 0x00000002;
              }
              banner_.add(
                      input.readMessage(BannerEvent.parser(), extensionRegistry));
              break;
            }
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                // Same lazy allocation for field 3, tracked by bit 0x4; a stream with only banners
                // leaves event_ as the shared empty list.
                event_ = new ArrayList<BannerEvent>();
                mutable_bitField0_ |= 0x00000004;
              }
              event_.add(
                      input.readMessage(BannerEvent.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw new RuntimeException(e.setUnfinishedMessage(this));
      } catch (IOException e) {
        throw new RuntimeException(
                new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this));
      } finally {
        // Done in finally so that even a partial message attached to an exception exposes
        // read-only lists; lists that were never allocated keep the empty default.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          banner_ = Collections.unmodifiableList(banner_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          event_ = Collections.unmodifiableList(event_);
        }
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEventResponse_descriptor;
    }

    public static BannerEventResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<BannerEventResponse> parser() {
      return PARSER;
    }

    public static BannerEventResponse parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static BannerEventResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BannerEventResponse parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static BannerEventResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BannerEventResponse parseFrom(java.io.InputStream input)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static BannerEventResponse parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static BannerEventResponse parseDelimitedFrom(java.io.InputStream input)
            throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static BannerEventResponse parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static BannerEventResponse parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static BannerEventResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(BannerEventResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * base
     *
     * <pre>
     * 公共返回
     * </pre>
     * <p>
     * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
     */
    public boolean hasBase() {
      return base_ != null;
    }

    /**
     * base
     *
     * <pre>
     * 公共返回
     * </pre>
     * <p>
     * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
     */
    public BaseResponse getBase() {
      return base_ == null ? BaseResponse.getDefaultInstance() : base_;
    }

    /**
     * base
     *
     * <pre>
     * 公共返回
     * </pre>
     * <p>
     * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
     */
    public BaseResponseOrBuilder getBaseOrBuilder() {
      return getBase();
    }

    /**
     * banner
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
     */
    public List<BannerEvent> getBannerList() {
      // Returns the internal read-only list itself, with no copy.
      return banner_;
    }

    /**
     * banner
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
     */
    public List<? extends BannerEventOrBuilder>
    getBannerOrBuilderList() {
      return banner_;
    }

    /**
     * banner
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
     */
    public int getBannerCount() {
      return banner_.size();
    }

    /**
     * banner
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
     */
    public BannerEvent getBanner(int index) {
      // get throws IndexOutOfBoundsException for an index outside 0 to count minus 1.
      return banner_.get(index);
    }

    /**
     * banner
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
     */
    public BannerEventOrBuilder getBannerOrBuilder(
            int index) {
      return banner_.get(index);
    }

    /**
     * event
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
     */
    public List<BannerEvent> getEventList() {
      // Read-only like the banner list; callers who need to change it must copy it or go through a
      // Builder.
      return event_;
    }

    /**
     * event
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
     */
    public List<? extends BannerEventOrBuilder>
    getEventOrBuilderList() {
      return event_;
    }

    /**
     * event
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
     */
    public int getEventCount() {
      return event_.size();
    }

    /**
     * event
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
     */
    public BannerEvent getEvent(int index) {
      // Same bounds rule as getBanner: valid indexes run from 0 to getEventCount() minus 1.
      return event_.get(index);
    }

    /**
     * event
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
     */
    public BannerEventOrBuilder getEventOrBuilder(
            int index) {
      return event_.get(index);
    }

    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
      if (base_ != null) {
        // Write order is base, then all banners, then all events, each list element as its own
        // length-delimited record.
        output.writeMessage(1, getBase());
      }
      for (int i = 0; i < banner_.size(); i++) {
        output.writeMessage(2, banner_.get(i));
      }
      for (int i = 0; i < event_.size(); i++) {
        output.writeMessage(3, event_.get(i));
      }
    }

    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (base_ != null) {
        size += CodedOutputStream
                .computeMessageSize(1, getBase());
      }
      for (int i = 0; i < banner_.size(); i++) {
        // Each element costs its tag byte, a length varint and its own serialized size; for
        // example, a banner with only id 1 is 2 bytes inside, so it adds 1 + 1 + 2 = 4.
        size += CodedOutputStream
                .computeMessageSize(2, banner_.get(i));
      }
      for (int i = 0; i < event_.size(); i++) {
        size += CodedOutputStream
                .computeMessageSize(3, event_.get(i));
      }
      // Caches the total once computed; element sizes are themselves cached inside each
      // BannerEvent.
      memoizedSize = size;
      return size;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }

    protected Builder newBuilderForType(
            BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public BannerEventResponse getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
      return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEventResponse_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      BannerEventResponse.class, Builder.class);
    }

    public Parser<BannerEventResponse> getParserForType() {
      return PARSER;
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public Builder toBuilder() {
      // Copies through mergeFrom, which shares this message's read-only lists with the new builder
      // until the builder first changes them.
      return this == DEFAULT_INSTANCE
              ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Protobuf type {@code com.obdalin.idl.event.BannerEventResponse}
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder> implements
            BannerEventResponseOrBuilder {
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
        return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEventResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        BannerEventResponse.class, Builder.class);
      }

      /**
       * Bit 0x2 set means banner_ is an ArrayList owned by this builder that may be changed in
       * place, and bit 0x4 means the same for event_; a clear bit means the list may be shared
       * with a built or merged message and must be copied before any change.
       */
      private int bitField0_;
      /**
       * Same single-holder rule as the request builder: base_ is live only while baseBuilder_ is
       * null.
       */
      private BaseResponse base_ = null;
      private SingleFieldBuilder<
              BaseResponse, BaseResponse.Builder, BaseResponseOrBuilder> baseBuilder_;
      /**
       * banner_ is the live store only while bannerBuilder_ is null; creating the repeated field
       * builder hands the list over and sets banner_ to null.
       */
      private List<BannerEvent> banner_ =
              Collections.emptyList();
      private RepeatedFieldBuilder<
              BannerEvent, BannerEvent.Builder, BannerEventOrBuilder> bannerBuilder_;
      /**
       * event_ follows the same handover rule with eventBuilder_ and bit 0x4.
       */
      private List<BannerEvent> event_ =
              Collections.emptyList();
      private RepeatedFieldBuilder<
              BannerEvent, BannerEvent.Builder, BannerEventOrBuilder> eventBuilder_;

      // Construct using BannerEventProto.BannerEventResponse.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
              BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      public static final Descriptors.Descriptor
      getDescriptor() {
        return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEventResponse_descriptor;
      }

      private void maybeForceBuilderInitialization() {
        // When the runtime asks for field builders up front, both repeated field builders are
        // created at once, so every list access goes through them.
        if (BannerEventResponse
                .alwaysUseFieldBuilders) {
          getBannerFieldBuilder();
          getEventFieldBuilder();
        }
      }

      public Builder clear() {
        super.clear();
        if (baseBuilder_ == null) {
          base_ = null;
        } else {
          base_ = null;
          baseBuilder_ = null;
        }
        // Without a field builder, the list becomes the shared empty list again and is marked not
        // owned; with one, the field builder empties itself and stays in use.
        if (bannerBuilder_ == null) {
          banner_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          bannerBuilder_.clear();
        }
        if (eventBuilder_ == null) {
          event_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          eventBuilder_.clear();
        }
        return this;
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return BannerEventProto.internal_static_com_obdalin_idl_event_BannerEventResponse_descriptor;
      }

      public BannerEventResponse getDefaultInstanceForType() {
        return BannerEventResponse.getDefaultInstance();
      }

      public BannerEventResponse build() {
        BannerEventResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public BannerEventResponse buildPartial() {
        // The message constructor gets the builder for superclass state; the fields are then
        // filled from whichever holder is live for each of them.
        BannerEventResponse result = new BannerEventResponse(this);
        int from_bitField0_ = bitField0_;
        if (baseBuilder_ == null) {
          result.base_ = base_;
        } else {
          result.base_ = baseBuilder_.build();
        }
        if (bannerBuilder_ == null) {
          // Freezes an owned list before handing it to the message and clears the owned bit, so
          // the next edit to this builder copies the list instead of changing the one the message
          // now holds.
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            banner_ = Collections.unmodifiableList(banner_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.banner_ = banner_;
        } else {
          // In field-builder mode, the field builder produces the element list, building any
          // element builders that are still open.
          result.banner_ = bannerBuilder_.build();
        }
        if (eventBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            event_ = Collections.unmodifiableList(event_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.event_ = event_;
        } else {
          result.event_ = eventBuilder_.build();
        }
        result.bitField0_ = 0;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof BannerEventResponse) {
          return mergeFrom((BannerEventResponse) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(BannerEventResponse other) {
        // Merging the default response is a no-op and sends no change notification.
        if (other == BannerEventResponse.getDefaultInstance()) {
          return this;
        }
        if (other.hasBase()) {
          mergeBase(other.getBase());
        }
        // Plain-list path: if this builder's list is empty, it shares the other message's
        // read-only list and clears the bit so that a later edit copies it; otherwise it makes its
        // own list mutable and appends, so [A] plus [B, C] gives [A, B, C].
        if (bannerBuilder_ == null) {
          if (!other.banner_.isEmpty()) {
            if (banner_.isEmpty()) {
              banner_ = other.banner_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureBannerIsMutable();
              banner_.addAll(other.banner_);
            }
            onChanged();
          }
        } else {
          if (!other.banner_.isEmpty()) {
            // Field-builder path: an empty field builder is discarded and replaced by the other
            // list, and recreated only if field builders are forced; otherwise the other messages
            // are appended through the field builder.
            if (bannerBuilder_.isEmpty()) {
              bannerBuilder_.dispose();
              bannerBuilder_ = null;
              banner_ = other.banner_;
              bitField0_ = (bitField0_ & ~0x00000002);
              bannerBuilder_ =
                      BannerEventResponse.alwaysUseFieldBuilders ?
                              getBannerFieldBuilder() : null;
            } else {
              bannerBuilder_.addAllMessages(other.banner_);
            }
          }
        }
        // Events merge exactly like banners, using bit 0x4 and eventBuilder_; an empty incoming
        // list changes nothing.
        if (eventBuilder_ == null) {
          if (!other.event_.isEmpty()) {
            if (event_.isEmpty()) {
              event_ = other.event_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureEventIsMutable();
              event_.addAll(other.event_);
            }
            onChanged();
          }
        } else {
          if (!other.event_.isEmpty()) {
            if (eventBuilder_.isEmpty()) {
              eventBuilder_.dispose();
              eventBuilder_ = null;
              event_ = other.event_;
              bitField0_ = (bitField0_ & ~0x00000004);
              eventBuilder_ =
                      BannerEventResponse.alwaysUseFieldBuilders ?
                              getEventFieldBuilder() : null;
            } else {
              eventBuilder_.addAllMessages(other.event_);
            }
          }
        }
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        BannerEventResponse parsedMessage = null;
        try {
          // Parses a whole response and merges it; on error, the banners and events read so far
          // are still merged before the exception is rethrown.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (BannerEventResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * base
       *
       * <pre>
       * 公共返回
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public boolean hasBase() {
        // True in field-builder mode even before anything was set into the nested builder.
        return baseBuilder_ != null || base_ != null;
      }

      /**
       * base
       *
       * <pre>
       * 公共返回
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public BaseResponse getBase() {
        if (baseBuilder_ == null) {
          // Never returns null; an absent base reads as BaseResponse's default instance.
          return base_ == null ? BaseResponse.getDefaultInstance() : base_;
        } else {
          return baseBuilder_.getMessage();
        }
      }

      /**
       * base
       *
       * <pre>
       * 公共返回
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public Builder setBase(BaseResponse value) {
        if (baseBuilder_ == null) {
          // Null is rejected on the plain-field path; in field-builder mode the value goes to
          // setMessage.
          if (value == null) {
            throw new NullPointerException();
          }
          base_ = value;
          onChanged();
        } else {
          baseBuilder_.setMessage(value);
        }

        return this;
      }

      /**
       * base
       *
       * <pre>
       * 公共返回
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public Builder setBase(
              BaseResponse.Builder builderForValue) {
        if (baseBuilder_ == null) {
          // Builds the given builder immediately, so later changes to it do not reach this
          // response.
          base_ = builderForValue.build();
          onChanged();
        } else {
          baseBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }

      /**
       * base
       *
       * <pre>
       * 公共返回
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public Builder mergeBase(BaseResponse value) {
        if (baseBuilder_ == null) {
          // With an existing base, returns a merged copy in which the incoming non-default values
          // win; otherwise stores the value itself.
          if (base_ != null) {
            base_ =
                    BaseResponse.newBuilder(base_).mergeFrom(value).buildPartial();
          } else {
            base_ = value;
          }
          onChanged();
        } else {
          baseBuilder_.mergeFrom(value);
        }

        return this;
      }

      /**
       * base
       *
       * <pre>
       * 公共返回
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public Builder clearBase() {
        if (baseBuilder_ == null) {
          // Clearing makes hasBase false and removes field 1 from the next built message.
          base_ = null;
          onChanged();
        } else {
          base_ = null;
          baseBuilder_ = null;
        }

        return this;
      }

      /**
       * base
       *
       * <pre>
       * 公共返回
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public BaseResponse.Builder getBaseBuilder() {

        // Converts the field to builder mode and returns the nested builder; changes made through
        // it are seen by the next build.
        onChanged();
        return getBaseFieldBuilder().getBuilder();
      }

      /**
       * base
       *
       * <pre>
       * 公共返回
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public BaseResponseOrBuilder getBaseOrBuilder() {
        // Returns a live view without building, falling back to the default instance when no base
        // is present.
        if (baseBuilder_ != null) {
          return baseBuilder_.getMessageOrBuilder();
        } else {
          return base_ == null ?
                  BaseResponse.getDefaultInstance() : base_;
        }
      }

      /**
       * base
       *
       * <pre>
       * 公共返回
       * </pre>
       * <p>
       * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      private SingleFieldBuilder<
              BaseResponse, BaseResponse.Builder, BaseResponseOrBuilder>
      getBaseFieldBuilder() {
        if (baseBuilder_ == null) {
          // Seeds the field builder with the current base or the default and sets base_ to null,
          // so only one holder is ever live.
          baseBuilder_ = new SingleFieldBuilder<
                  BaseResponse, BaseResponse.Builder, BaseResponseOrBuilder>(
                  getBase(),
                  getParentForChildren(),
                  isClean());
          base_ = null;
        }
        return baseBuilder_;
      }

      /**
       * Copy-on-write step: the first change after the list was shared or frozen copies it into a
       * new ArrayList and marks it owned, and later changes skip the copy.
       */
      private void ensureBannerIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          banner_ = new ArrayList<BannerEvent>(banner_);
          bitField0_ |= 0x00000002;
        }
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public List<BannerEvent> getBannerList() {
        if (bannerBuilder_ == null) {
          // Wraps the list read-only so callers cannot change it without going through
          // ensureBannerIsMutable.
          return Collections.unmodifiableList(banner_);
        } else {
          return bannerBuilder_.getMessageList();
        }
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public int getBannerCount() {
        if (bannerBuilder_ == null) {
          // Counts whichever store is live; the result matches the number of elements the next
          // build will contain.
          return banner_.size();
        } else {
          return bannerBuilder_.getCount();
        }
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public BannerEvent getBanner(int index) {
        if (bannerBuilder_ == null) {
          // Reads from the live store; the same bounds rule applies as for the built message.
          return banner_.get(index);
        } else {
          return bannerBuilder_.getMessage(index);
        }
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public Builder setBanner(
              int index, BannerEvent value) {
        if (bannerBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          // Copies the list if needed before replacing; the index must already exist, because set
          // does not grow the list.
          ensureBannerIsMutable();
          banner_.set(index, value);
          onChanged();
        } else {
          bannerBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public Builder setBanner(
              int index, BannerEvent.Builder builderForValue) {
        if (bannerBuilder_ == null) {
          ensureBannerIsMutable();
          // The builder argument is built at call time; later edits to it are not reflected in the
          // list.
          banner_.set(index, builderForValue.build());
          onChanged();
        } else {
          bannerBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public Builder addBanner(BannerEvent value) {
        if (bannerBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureBannerIsMutable();
          // Appends at the end; for example, three calls on an empty builder produce a list of 3
          // in call order.
          banner_.add(value);
          onChanged();
        } else {
          bannerBuilder_.addMessage(value);
        }
        return this;
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public Builder addBanner(
              int index, BannerEvent value) {
        if (bannerBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureBannerIsMutable();
          // Inserts at index and shifts later elements right; an index equal to the count appends.
          banner_.add(index, value);
          onChanged();
        } else {
          bannerBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public Builder addBanner(
              BannerEvent.Builder builderForValue) {
        if (bannerBuilder_ == null) {
          ensureBannerIsMutable();
          // Builds the argument immediately and appends the result, copying the list first if it
          // is shared.
          banner_.add(builderForValue.build());
          onChanged();
        } else {
          bannerBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public Builder addBanner(
              int index, BannerEvent.Builder builderForValue) {
        if (bannerBuilder_ == null) {
          ensureBannerIsMutable();
          // Builds the argument and inserts it at index; an index greater than the count throws
          // IndexOutOfBoundsException from the list.
          banner_.add(index, builderForValue.build());
          onChanged();
        } else {
          bannerBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public Builder addAllBanner(
              Iterable<? extends BannerEvent> values) {
        if (bannerBuilder_ == null) {
          ensureBannerIsMutable();
          // Makes the list owned first, then appends every value from the iterable in iteration
          // order.
          AbstractMessageLite.Builder.addAll(
                  values, banner_);
          onChanged();
        } else {
          bannerBuilder_.addAllMessages(values);
        }
        return this;
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public Builder clearBanner() {
        if (bannerBuilder_ == null) {
          // Returns to the shared empty list instead of emptying an owned one, so a list already
          // handed to a built message is never changed.
          banner_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          bannerBuilder_.clear();
        }
        return this;
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public Builder removeBanner(int index) {
        if (bannerBuilder_ == null) {
          ensureBannerIsMutable();
          // Removes the element at index and shifts later elements left, copying the list first if
          // it is shared.
          banner_.remove(index);
          onChanged();
        } else {
          bannerBuilder_.remove(index);
        }
        return this;
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public BannerEvent.Builder getBannerBuilder(
              int index) {
        // Switches the list to field-builder mode and returns an editable builder for the element
        // at index; edits through it appear in the next built message.
        return getBannerFieldBuilder().getBuilder(index);
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public BannerEventOrBuilder getBannerOrBuilder(
              int index) {
        if (bannerBuilder_ == null) {
          // Without a field builder, the stored message itself serves as the read-only view.
          return banner_.get(index);
        } else {
          return bannerBuilder_.getMessageOrBuilder(index);
        }
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public List<? extends BannerEventOrBuilder>
      getBannerOrBuilderList() {
        if (bannerBuilder_ != null) {
          // In field-builder mode the view shows open element builders as they are being edited.
          return bannerBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(banner_);
        }
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public BannerEvent.Builder addBannerBuilder() {
        // Appends a new empty element and returns its builder, so the element can be filled in
        // place.
        return getBannerFieldBuilder().addBuilder(
                BannerEvent.getDefaultInstance());
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public BannerEvent.Builder addBannerBuilder(
              int index) {
        // Inserts an empty element at index and returns its builder; later elements shift right.
        return getBannerFieldBuilder().addBuilder(
                index, BannerEvent.getDefaultInstance());
      }

      /**
       * banner
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
       */
      public List<BannerEvent.Builder>
      getBannerBuilderList() {
        // Converts the field to builder mode and returns one builder per element, in list order.
        return getBannerFieldBuilder().getBuilderList();
      }

      private RepeatedFieldBuilder<
              BannerEvent, BannerEvent.Builder, BannerEventOrBuilder>
      getBannerFieldBuilder() {
        if (bannerBuilder_ == null) {
          // Passes the current list and its owned bit to the field builder so it knows whether it
          // may change that list in place, then sets banner_ to null because the field builder now
          // holds the elements.
          bannerBuilder_ = new RepeatedFieldBuilder<
                  BannerEvent, BannerEvent.Builder, BannerEventOrBuilder>(
                  banner_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          banner_ = null;
        }
        return bannerBuilder_;
      }

      /**
       * Copy-on-write for events: the first change after sharing or freezing copies the list and
       * sets bit 0x4.
       */
      private void ensureEventIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          event_ = new ArrayList<BannerEvent>(event_);
          bitField0_ |= 0x00000004;
        }
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public List<BannerEvent> getEventList() {
        if (eventBuilder_ == null) {
          // Read-only wrapper over the live event list; changes must go through the builder's
          // setters.
          return Collections.unmodifiableList(event_);
        } else {
          return eventBuilder_.getMessageList();
        }
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public int getEventCount() {
        if (eventBuilder_ == null) {
          // Counts the events in whichever store is live.
          return event_.size();
        } else {
          return eventBuilder_.getCount();
        }
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public BannerEvent getEvent(int index) {
        if (eventBuilder_ == null) {
          return event_.get(index);
        } else {
          return eventBuilder_.getMessage(index);
        }
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public Builder setEvent(
              int index, BannerEvent value) {
        if (eventBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          // Copies a shared list before replacing the element at an existing index.
          ensureEventIsMutable();
          event_.set(index, value);
          onChanged();
        } else {
          eventBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public Builder setEvent(
              int index, BannerEvent.Builder builderForValue) {
        if (eventBuilder_ == null) {
          ensureEventIsMutable();
          // Builds the argument at call time and replaces the element at index with the result.
          event_.set(index, builderForValue.build());
          onChanged();
        } else {
          eventBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public Builder addEvent(BannerEvent value) {
        if (eventBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureEventIsMutable();
          // Appends one event at the end of the list, copying a shared list first.
          event_.add(value);
          onChanged();
        } else {
          eventBuilder_.addMessage(value);
        }
        return this;
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public Builder addEvent(
              int index, BannerEvent value) {
        if (eventBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureEventIsMutable();
          // Inserts at index, shifting later events right; an index equal to the count appends.
          event_.add(index, value);
          onChanged();
        } else {
          eventBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public Builder addEvent(
              BannerEvent.Builder builderForValue) {
        if (eventBuilder_ == null) {
          ensureEventIsMutable();
          // Builds the argument and appends it, so later edits to that builder leave the list
          // untouched.
          event_.add(builderForValue.build());
          onChanged();
        } else {
          eventBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public Builder addEvent(
              int index, BannerEvent.Builder builderForValue) {
        if (eventBuilder_ == null) {
          ensureEventIsMutable();
          // Builds the argument and inserts it at index, with the same bounds rule as
          // addEvent(int, BannerEvent).
          event_.add(index, builderForValue.build());
          onChanged();
        } else {
          eventBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public Builder addAllEvent(
              Iterable<? extends BannerEvent> values) {
        if (eventBuilder_ == null) {
          ensureEventIsMutable();
          // Makes the event list owned, then appends the values in iteration order.
          AbstractMessageLite.Builder.addAll(
                  values, event_);
          onChanged();
        } else {
          eventBuilder_.addAllMessages(values);
        }
        return this;
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public Builder clearEvent() {
        if (eventBuilder_ == null) {
          // Swaps in the shared empty list and clears bit 0x4, leaving any list held by a built
          // message untouched.
          event_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          eventBuilder_.clear();
        }
        return this;
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public Builder removeEvent(int index) {
        if (eventBuilder_ == null) {
          ensureEventIsMutable();
          // Removes the event at index, copying a shared list first.
          event_.remove(index);
          onChanged();
        } else {
          eventBuilder_.remove(index);
        }
        return this;
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public BannerEvent.Builder getEventBuilder(
              int index) {
        // Converts the event list to builder mode and returns the editable builder at index.
        return getEventFieldBuilder().getBuilder(index);
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public BannerEventOrBuilder getEventOrBuilder(
              int index) {
        if (eventBuilder_ == null) {
          // Returns the stored event as a read-only view when no field builder exists.
          return event_.get(index);
        } else {
          return eventBuilder_.getMessageOrBuilder(index);
        }
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public List<? extends BannerEventOrBuilder>
      getEventOrBuilderList() {
        if (eventBuilder_ != null) {
          // Shows open element builders in field-builder mode, and a read-only wrapper of the
          // plain list otherwise.
          return eventBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(event_);
        }
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public BannerEvent.Builder addEventBuilder() {
        // Appends an empty event and returns its builder for in-place filling.
        return getEventFieldBuilder().addBuilder(
                BannerEvent.getDefaultInstance());
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public BannerEvent.Builder addEventBuilder(
              int index) {
        // Inserts an empty event at index and returns its builder.
        return getEventFieldBuilder().addBuilder(
                index, BannerEvent.getDefaultInstance());
      }

      /**
       * event
       * <p>
       * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
       */
      public List<BannerEvent.Builder>
      getEventBuilderList() {
        // Returns one builder per event, switching the field to builder mode.
        return getEventFieldBuilder().getBuilderList();
      }

      private RepeatedFieldBuilder<
              BannerEvent, BannerEvent.Builder, BannerEventOrBuilder>
      getEventFieldBuilder() {
        if (eventBuilder_ == null) {
          // Hands the event list and bit 0x4 to a new field builder, then sets event_ to null so
          // the field builder is the only store.
          eventBuilder_ = new RepeatedFieldBuilder<
                  BannerEvent, BannerEvent.Builder, BannerEventOrBuilder>(
                  event_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          event_ = null;
        }
        return eventBuilder_;
      }

      public final Builder setUnknownFields(
              final UnknownFieldSet unknownFields) {
        // Unknown fields are discarded; the builder is returned unchanged.
        return this;
      }

      public final Builder mergeUnknownFields(
              final UnknownFieldSet unknownFields) {
        return this;
      }

    }
  }

  /**
   * Read-only view shared by BannerEventResponse and its Builder; list getters never return null,
   * and base reads fall back to BaseResponse's default instance.
   */
  public interface BannerEventResponseOrBuilder extends
          MessageOrBuilder {

    /**
     * base
     *
     * <pre>
     * 公共返回
     * </pre>
     * <p>
     * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
     */
    boolean hasBase();

    /**
     * base
     *
     * <pre>
     * 公共返回
     * </pre>
     * <p>
     * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
     */
    BaseResponse getBase();

    /**
     * base
     *
     * <pre>
     * 公共返回
     * </pre>
     * <p>
     * <code>optional .com.obdalin.idl.base.BaseResponse base = 1;</code>
     */
    BaseResponseOrBuilder getBaseOrBuilder();

    /**
     * banner
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
     */
    List<BannerEvent>
    getBannerList();

    /**
     * banner
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
     */
    BannerEvent getBanner(int index);

    /**
     * banner
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
     */
    int getBannerCount();

    /**
     * banner
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
     */
    List<? extends BannerEventOrBuilder>
    getBannerOrBuilderList();

    /**
     * banner
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent banner = 2;</code>
     */
    BannerEventOrBuilder getBannerOrBuilder(
            int index);

    /**
     * event
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
     */
    List<BannerEvent>
    getEventList();

    /**
     * event
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
     */
    BannerEvent getEvent(int index);

    /**
     * event
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
     */
    int getEventCount();

    /**
     * event
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
     */
    List<? extends BannerEventOrBuilder>
    getEventOrBuilderList();

    /**
     * event
     * <p>
     * <code>repeated .com.obdalin.idl.event.BannerEvent event = 3;</code>
     */
    BannerEventOrBuilder getEventOrBuilder(
            int index);
  }
}
