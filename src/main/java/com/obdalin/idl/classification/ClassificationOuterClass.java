package com.obdalin.idl.classification;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the descriptor state shared by the four nested message types. Its only constructor is
 * private, so it is never instantiated; callers use its static members and nested types.
 */
public final class ClassificationOuterClass {

  // Descriptors
  private static Descriptors.Descriptor internal_static_com_obdalin_idl_classification_ClassificationRequest_descriptor;
  /**
   * Maps the request's field names to its reflective getters and setters. It is created in the
   * static block, but its method bindings are filled in lazily by ensureFieldAccessorsInitialized
   * on first reflective use.
   */
  private static GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_classification_ClassificationRequest_fieldAccessorTable;

  private static Descriptors.Descriptor internal_static_com_obdalin_idl_classification_ClassificationResponse_descriptor;
  private static GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_classification_ClassificationResponse_fieldAccessorTable;

  private static Descriptors.Descriptor internal_static_com_obdalin_idl_classification_Classification_descriptor;
  private static GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_classification_Classification_fieldAccessorTable;

  private static Descriptors.Descriptor internal_static_com_obdalin_idl_classification_SubClassification_descriptor;
  private static GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_classification_SubClassification_fieldAccessorTable;

  /**
   * Root descriptor for all four message types. Only the assigner callback in the static block
   * sets it, so every per-type descriptor lookup below depends on that callback having run first.
   */
  private static Descriptors.FileDescriptor descriptor;

  static {
    // Serialized description of the message types and the service, kept as escaped string data.
    // The lookups below take message types by position (0 request, 1 response, 2 Classification, 3
    // SubClassification), so this data and those indices must stay in step.
    java.lang.String[] descriptorData = {
        "\n#classification/classification.proto\022\036" +
        "com.obdalin.idl.classification\032\027base/ba" +
        "se_message.proto\"H\n\025ClassificationReque" +
        "st\022/\n\004base\030\001 \001(\0132!.com.obdalin.idl.base" +
        ".BaseRequest\"\222\001\n\026ClassificationResponse" +
        "\0220\n\004base\030\001 \001(\0132\".com.obdalin.idl.base." +
        "BaseResponse\022F\n\016classification\030\002 \003(\0132..c" +
        "om.obdalin.idl.classification.Classific" +
        "ation\"\302\001\n\016Classification\022\031\n\021classificat" +
        "ion_id\030\001 \001(\005\022\014\n\004name\030\002 \001(\t\022\017\n\007name_en\030" +
        "\003 \001(\t\022\022\n\nimg_choice\030\004 \001(\t\022\024\n\014img_unchoi" +
        "ce\030\005 \001(\t\022L\n\021subClassification\030\006 \003(\01321.c" +
        "om.obdalin.idl.classification.SubClassi" +
        "fication\"@\n\021SubClassification\022\035\n\025sub_cla" +
        "ssification_id\030\001 \001(\005\022\014\n\004name\030\002 \001(\t2\234\001\n\025" +
        "ClassificationService\022\202\001\n\021getClassificat" +
        "ion\0225.com.obdalin.idl.classification.Cla" +
        "ssificationRequest\0326.com.obdalin.idl.cla" +
        "ssification.ClassificationResponseb\006pro" +
        "to3"
    };

    // The callback receives the built root descriptor and stores it in the static field. Returning
    // null tells the library that this file needs no extension registry to be filled in.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Builds and links the descriptor from the serialized data. The dependency array must include
    // the base message file, because the request and response refer to BaseRequest and
    // BaseResponse from it; without it the references could not be resolved and class
    // initialization would fail.
    Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[]{
                BaseMessage.getDescriptor(),
            }, assigner);
    // Position 0 of the root's message types is the request; getDescriptor() already holds the
    // value stored by the assigner a step earlier.
    internal_static_com_obdalin_idl_classification_ClassificationRequest_descriptor =
        getDescriptor().getMessageTypes().get(0);
    // The single name "Base" is the camel-case field name; the accessor table uses it to look up
    // getBase, setBase, hasBase and related methods by reflection.
    internal_static_com_obdalin_idl_classification_ClassificationRequest_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
        internal_static_com_obdalin_idl_classification_ClassificationRequest_descriptor,
        new java.lang.String[]{"Base",});
    internal_static_com_obdalin_idl_classification_ClassificationResponse_descriptor =
        getDescriptor().getMessageTypes().get(1);
    // Two names in field-number order: Base for field 1 and Classification for the repeated field
    // 2.
    internal_static_com_obdalin_idl_classification_ClassificationResponse_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
        internal_static_com_obdalin_idl_classification_ClassificationResponse_descriptor,
        new java.lang.String[]{"Base", "Classification",});
    internal_static_com_obdalin_idl_classification_Classification_descriptor =
        getDescriptor().getMessageTypes().get(2);
    // Six names in field-number order, from ClassificationId (field 1) to the repeated
    // SubClassification (field 6); each name must match the accessor method names of
    // Classification and its Builder.
    internal_static_com_obdalin_idl_classification_Classification_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
        internal_static_com_obdalin_idl_classification_Classification_descriptor,
        new java.lang.String[]{"ClassificationId", "Name", "NameEn", "ImgChoice", "ImgUnchoice", "SubClassification",});
    internal_static_com_obdalin_idl_classification_SubClassification_descriptor =
        getDescriptor().getMessageTypes().get(3);
    internal_static_com_obdalin_idl_classification_SubClassification_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
        internal_static_com_obdalin_idl_classification_SubClassification_descriptor,
        new java.lang.String[]{"SubClassificationId", "Name",});
    // Its result is discarded. The call only makes sure the dependency's class has been
    // initialized.
    BaseMessage.getDescriptor();
  }

  private ClassificationOuterClass() {
  }

  /**
   * Returns the root descriptor built in the static block. Any outside call to this static method
   * triggers class initialization first, so callers see a built value.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * No extensions are declared for these types, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }

  /**
   * Immutable message with one optional message field, base (number 1). Absence is shown by a null
   * base_ and not by a separate flag. Instances come from a Builder, the parser, or the shared
   * default instance.
   */
  public static final class ClassificationRequest extends
      GeneratedMessage implements
      ClassificationRequestOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use ClassificationRequest.newBuilder() to construct.
    private ClassificationRequest(GeneratedMessage.Builder<?> builder) {
      // Used by Builder.buildPartial. The base_ field is set by buildPartial right after this
      // constructor returns, not here.
      super(builder);
    }

    /**
     * Leaves base_ null, meaning the field is absent. Used for DEFAULT_INSTANCE and as the first
     * step of the parsing constructor.
     */
    private ClassificationRequest() {
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      // Unknown fields are never kept: the parsing constructor skips them, so this always returns
      // the empty set, and re-serializing a parsed message writes only field 1.
      return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads fields until the end of input or an end-group tag. Errors are wrapped in
     * RuntimeException with the partly read message attached, and PARSER unwraps them again for
     * its callers.
     */
    private ClassificationRequest(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of the input. Otherwise the tag is the field number
          // shifted left by three, ORed with the wire type.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Any tag not handled below is skipped over. skipField returns false on an end-group
            // tag, which ends this message the same way as end of input.
            default: {
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is (1 << 3) | 2: field 1 with the length-delimited wire type, which is how an
            // embedded BaseRequest is encoded.
            case 10: {
              BaseRequest.Builder subBuilder = null;
              // If field 1 occurs more than once in the input, the later copy is merged into the
              // earlier one instead of replacing it. For example, a first copy setting only field
              // A and a second setting only field B leave both A and B set.
              if (base_ != null) {
                subBuilder = base_.toBuilder();
              }
              base_ = input.readMessage(BaseRequest.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(base_);
                base_ = subBuilder.buildPartial();
              }

              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly filled message goes along with the exception, so Builder.mergeFrom can still
        // merge the fields read before the failure.
        throw new RuntimeException(e.setUnfinishedMessage(this));
      } catch (java.io.IOException e) {
        // Any other I/O failure becomes an InvalidProtocolBufferException carrying the I/O message
        // and the partial message, so callers have a single exception type to handle.
        throw new RuntimeException(
            new InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this));
      } finally {
        // Runs whether parsing finished or failed, so even a partial message handed out through an
        // exception is frozen.
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_ClassificationRequest_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds the reflective accessors on its first call and
      // returns the same table afterwards, so repeated calls are cheap.
      return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_ClassificationRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ClassificationRequest.class,
              ClassificationRequest.Builder.class);
    }

    public static final int BASE_FIELD_NUMBER = 1;
    private BaseRequest base_;

    /**
     * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
     */
    public boolean hasBase() {
      // Presence is exactly "base_ is non-null". getBase cannot tell an absent field from an empty
      // one, so use this when the difference matters.
      return base_ != null;
    }

    /**
     * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
     */
    public BaseRequest getBase() {
      // Never returns null. When the field is absent, the shared empty BaseRequest is returned
      // instead.
      return base_ == null ? BaseRequest.getDefaultInstance() : base_;
    }

    /**
     * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
     */
    public BaseRequestOrBuilder getBaseOrBuilder() {
      return getBase();
    }

    /**
     * Cache of the isInitialized result: -1 not yet computed, 1 true, 0 false.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * No field of this type is required, so the method always stores 1 and returns true. As a
     * result, build() never throws here.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      // An absent base writes nothing. A present one is written as field 1: the tag, a varint
      // length, then the nested bytes.
      if (base_ != null) {
        output.writeMessage(1, getBase());
      }
    }

    public int getSerializedSize() {
      // memoizedSize is -1 until first computed. The message is immutable, so the cached size
      // stays valid for its whole life.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (base_ != null) {
        // computeMessageSize counts the tag, the varint length prefix and the nested size. For
        // example, a BaseRequest of 5 bytes gives 1 + 1 + 5 = 7.
        size += CodedOutputStream
            .computeMessageSize(1, getBase());
      }
      memoizedSize = size;
      return size;
    }

    public static ClassificationRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Every parseFrom overload delegates to PARSER, which fails with
      // InvalidProtocolBufferException on malformed bytes, including bad UTF-8 in a string field.
      return PARSER.parseFrom(data);
    }

    public static ClassificationRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClassificationRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static ClassificationRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClassificationRequest parseFrom(java.io.InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static ClassificationRequest parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Expects a varint byte count before the message bytes, so several messages can share one
     * stream; under the library contract it returns null when the stream is already at its end.
     */
    public static ClassificationRequest parseDelimitedFrom(java.io.InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static ClassificationRequest parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    /**
     * Reads from a CodedInputStream the caller already holds. The stream's position moves past
     * everything that was consumed.
     */
    public static ClassificationRequest parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static ClassificationRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public static Builder newBuilder() {
      // DEFAULT_INSTANCE.toBuilder() takes the short path and returns a plain new Builder, so this
      // builder starts with every field absent.
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(ClassificationRequest prototype) {
      // Gives a fresh builder filled with the prototype's values by merging. Later changes to the
      // builder do not touch the prototype, which is immutable.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      // The identity check skips a pointless merge of the all-default message; any other instance
      // is copied into the new builder through mergeFrom.
      return this == DEFAULT_INSTANCE
             ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // A builder made with a parent reports its changes to that parent, so an enclosing builder
      // learns when this nested builder is edited.
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Protobuf type {@code com.obdalin.idl.classification.ClassificationRequest}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        ClassificationRequestOrBuilder {
      public static final Descriptors.Descriptor
      getDescriptor() {
        return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_ClassificationRequest_descriptor;
      }

      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_ClassificationRequest_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ClassificationRequest.class,
                ClassificationRequest.Builder.class);
      }

      // Construct using ClassificationRequest.newBuilder()
      private Builder() {
        // Builders made through newBuilder or toBuilder come here and have no parent.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage
            .alwaysUseFieldBuilders) {
        }
      }

      /**
       * Resets base to absent. Any nested builder handed out earlier by getBaseBuilder is dropped
       * and no longer affects this builder.
       */
      public Builder clear() {
        super.clear();
        if (baseBuilder_ == null) {
          base_ = null;
        } else {
          base_ = null;
          baseBuilder_ = null;
        }
        return this;
      }

      /**
       * Returns the same descriptor as the static getDescriptor, for callers that only hold the
       * builder as a generic Message.Builder.
       */
      public Descriptors.Descriptor
      getDescriptorForType() {
        return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_ClassificationRequest_descriptor;
      }

      public ClassificationRequest getDefaultInstanceForType() {
        return ClassificationRequest.getDefaultInstance();
      }

      /**
       * Checks isInitialized before returning. That check always passes for this type, so the
       * result equals buildPartial.
       */
      public ClassificationRequest build() {
        ClassificationRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies the current state into a new message. If a nested builder is active, its built
       * value is used; otherwise the builder's immutable base_ reference is shared as is.
       */
      public ClassificationRequest buildPartial() {
        ClassificationRequest result = new ClassificationRequest(this);
        if (baseBuilder_ == null) {
          result.base_ = base_;
        } else {
          result.base_ = baseBuilder_.build();
        }
        // onBuilt marks the builder clean, so a parent is notified again on the next change.
        onBuilt();
        return result;
      }

      /**
       * A message of the same type takes the typed merge path. Any other message goes through the
       * generic merge, which works by matching descriptor fields.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof ClassificationRequest) {
          return mergeFrom((ClassificationRequest) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * The identity check with the default instance skips work when nothing could change. A
       * present base is merged field by field, not replaced.
       */
      public Builder mergeFrom(ClassificationRequest other) {
        if (other == ClassificationRequest.getDefaultInstance()) return this;
        if (other.hasBase()) {
          mergeBase(other.getBase());
        }
        this.onChanged();
        return this;
      }

      /**
       * Unknown fields passed in are dropped, matching the message's always-empty unknown field
       * set.
       */
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      /**
       * Parses a whole message and merges it into this builder. If parsing fails, the finally
       * block still merges the fields read so far before the exception reaches the caller.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ClassificationRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ClassificationRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Only one of base_ and baseBuilder_ holds the field at a time. Once getBaseFieldBuilder
       * creates the nested builder, base_ is set to null and every access goes through
       * baseBuilder_.
       */
      private BaseRequest base_ = null;
      private SingleFieldBuilder<
          BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder> baseBuilder_;

      /**
       * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public boolean hasBase() {
        // True if a nested builder exists, even one that has not been edited, because
        // getBaseBuilder counts as setting the field.
        return baseBuilder_ != null || base_ != null;
      }

      /**
       * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public BaseRequest getBase() {
        // With a nested builder active, its getMessage builds the current value of the nested
        // fields.
        if (baseBuilder_ == null) {
          return base_ == null ? BaseRequest.getDefaultInstance() : base_;
        } else {
          return baseBuilder_.getMessage();
        }
      }

      /**
       * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public Builder setBase(BaseRequest value) {
        // Rejects null directly in the plain-field mode. In nested-builder mode the value goes to
        // baseBuilder_.setMessage instead.
        if (baseBuilder_ == null) {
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
       * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public Builder setBase(
          BaseRequest.Builder builderForValue) {
        if (baseBuilder_ == null) {
          // Takes a snapshot with build(), so later edits to builderForValue are not seen by this
          // builder.
          base_ = builderForValue.build();
          onChanged();
        } else {
          baseBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }

      /**
       * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public Builder mergeBase(BaseRequest value) {
        // Merges into the current value instead of replacing it. For example, a current base with
        // field A set merged with a value with field B set yields both A and B. With no current
        // value, the argument is stored as is.
        if (baseBuilder_ == null) {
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
       * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public Builder clearBase() {
        // Makes the field absent again. In nested-builder mode the nested builder is dropped, so
        // builders handed out earlier go stale.
        if (baseBuilder_ == null) {
          base_ = null;
          onChanged();
        } else {
          base_ = null;
          baseBuilder_ = null;
        }

        return this;
      }

      /**
       * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public BaseRequest.Builder getBaseBuilder() {

        // Switches to nested-builder mode, seeded with the current base value. Edits made through
        // the returned builder appear in later build() results, and hasBase becomes true.
        onChanged();
        return getBaseFieldBuilder().getBuilder();
      }

      /**
       * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      public BaseRequestOrBuilder getBaseOrBuilder() {
        // Returns a live view: the nested builder when one is active, otherwise the stored message
        // or the default instance.
        if (baseBuilder_ != null) {
          return baseBuilder_.getMessageOrBuilder();
        } else {
          return base_ == null ?
                 BaseRequest.getDefaultInstance() : base_;
        }
      }

      /**
       * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
       */
      private SingleFieldBuilder<
          BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder>
      getBaseFieldBuilder() {
        // Created on first need from the current value. isClean() tells it whether this builder
        // has unreported changes, and getParentForChildren lets its edits mark this builder as
        // changed.
        if (baseBuilder_ == null) {
          baseBuilder_ = new SingleFieldBuilder<
              BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder>(
              getBase(),
              getParentForChildren(),
              isClean());
          base_ = null;
        }
        return baseBuilder_;
      }
    }

    /**
     * Shared all-absent instance. Builders and merges compare against it by identity, so it must
     * remain the only instance returned by getDefaultInstance.
     */
    private static final ClassificationRequest DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new ClassificationRequest();
    }

    public static ClassificationRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Every parse path ends here. parsePartialFrom runs the parsing constructor and turns its
     * wrapped exceptions back into InvalidProtocolBufferException.
     */
    private static final Parser<ClassificationRequest>
        PARSER = new AbstractParser<ClassificationRequest>() {
      public ClassificationRequest parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        try {
          return new ClassificationRequest(input, extensionRegistry);
        } catch (RuntimeException e) {
          // the parsing constructor wraps protocol errors in a RuntimeException
          if (e.getCause() instanceof InvalidProtocolBufferException) {
            throw (InvalidProtocolBufferException) e.getCause();
          }
          // Runtime failures that do not wrap a protocol error are rethrown unchanged.
          throw e;
        }
      }
    };

    public static Parser<ClassificationRequest> parser() {
      return PARSER;
    }

    @Override
    public Parser<ClassificationRequest> getParserForType() {
      return PARSER;
    }

    public ClassificationRequest getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view shared by ClassificationRequest and its Builder, so code can read base from
   * either without building first.
   */
  public interface ClassificationRequestOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
     */
    boolean hasBase();

    /**
     * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
     */
    BaseRequest getBase();

    /**
     * <code>.com.obdalin.idl.base.BaseRequest base = 1;</code>
     */
    BaseRequestOrBuilder getBaseOrBuilder();
  }

  /**
   * Immutable message with an optional BaseResponse in field 1 and a list of Classification
   * entries in field 2. The list keeps wire order and may be empty, but it is never null in a
   * built or parsed instance.
   */
  public static final class ClassificationResponse extends
      GeneratedMessage implements
      ClassificationResponseOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use ClassificationResponse.newBuilder() to construct.
    private ClassificationResponse(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }

    private ClassificationResponse() {
      // Starts with the shared immutable empty list. The parsing constructor replaces it only when
      // a field 2 entry arrives.
      classification_ = Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }

    private ClassificationResponse(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // Bit 0x00000002 belongs to the second field. It records whether classification_ has been
      // swapped for a private ArrayList during this parse.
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
            // Tag 10 is field 1, length-delimited. A repeated occurrence merges into the earlier
            // BaseResponse instead of replacing it.
            case 10: {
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
            // Tag 18 is (2 << 3) | 2. Each occurrence appends one Classification, so three field 2
            // entries on the wire give a list of three in the same order.
            case 18: {
              // On the first entry the shared empty list is swapped for an ArrayList, because the
              // empty list cannot be added to.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                classification_ = new ArrayList<Classification>();
                mutable_bitField0_ |= 0x00000002;
              }
              classification_.add(
                  input.readMessage(Classification.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw new RuntimeException(e.setUnfinishedMessage(this));
      } catch (java.io.IOException e) {
        throw new RuntimeException(
            new InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this));
      } finally {
        // Runs even when parsing fails, so the list is made unmodifiable before the message,
        // partial or not, reaches any caller.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          classification_ = Collections.unmodifiableList(classification_);
        }
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_ClassificationResponse_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_ClassificationResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ClassificationResponse.class,
              ClassificationResponse.Builder.class);
    }

    /**
     * Holds no bits in built messages; buildPartial always sets it to 0.
     */
    private int bitField0_;
    public static final int BASE_FIELD_NUMBER = 1;
    private BaseResponse base_;

    /**
     * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
     */
    public boolean hasBase() {
      return base_ != null;
    }

    /**
     * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
     */
    public BaseResponse getBase() {
      return base_ == null ? BaseResponse.getDefaultInstance() : base_;
    }

    /**
     * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
     */
    public BaseResponseOrBuilder getBaseOrBuilder() {
      return getBase();
    }

    public static final int CLASSIFICATION_FIELD_NUMBER = 2;
    /**
     * Either the shared empty list or an unmodifiable list, as set by the parsing constructor or
     * buildPartial. The getters below return it directly without copying.
     */
    private List<Classification> classification_;

    /**
     * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
     */
    public List<Classification> getClassificationList() {
      // Returns the backing list itself, not a copy. The parse and build paths leave it
      // unmodifiable, so callers cannot change the message through it.
      return classification_;
    }

    /**
     * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
     */
    public List<? extends ClassificationOrBuilder>
    getClassificationOrBuilderList() {
      return classification_;
    }

    /**
     * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
     */
    public int getClassificationCount() {
      return classification_.size();
    }

    /**
     * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
     */
    public Classification getClassification(int index) {
      // An index outside 0 to count-1 throws IndexOutOfBoundsException from the list.
      return classification_.get(index);
    }

    /**
     * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
     */
    public ClassificationOrBuilder getClassificationOrBuilder(
        int index) {
      return classification_.get(index);
    }

    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      // base is written first, then each list entry. An absent base and an empty list together
      // write zero bytes.
      if (base_ != null) {
        output.writeMessage(1, getBase());
      }
      // Each entry is written as a separate field 2 record in list order; no packed form is used
      // for message lists.
      for (int i = 0; i < classification_.size(); i++) {
        output.writeMessage(2, classification_.get(i));
      }
    }

    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (base_ != null) {
        size += CodedOutputStream
            .computeMessageSize(1, getBase());
      }
      // Sums one computeMessageSize per entry. For example, two entries of 5 and 200 bytes add (1
      // + 1 + 5) + (1 + 2 + 200) = 210, because a 200-byte length needs a two-byte varint.
      for (int i = 0; i < classification_.size(); i++) {
        size += CodedOutputStream
            .computeMessageSize(2, classification_.get(i));
      }
      memoizedSize = size;
      return size;
    }

    public static ClassificationResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static ClassificationResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClassificationResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static ClassificationResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClassificationResponse parseFrom(java.io.InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static ClassificationResponse parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static ClassificationResponse parseDelimitedFrom(java.io.InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static ClassificationResponse parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static ClassificationResponse parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static ClassificationResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(ClassificationResponse prototype) {
      // Builds a copy of the prototype through a merge, so the new builder starts by sharing the
      // prototype's immutable list without copying it.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
             ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Protobuf type {@code com.obdalin.idl.classification.ClassificationResponse}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        ClassificationResponseOrBuilder {
      public static final Descriptors.Descriptor
      getDescriptor() {
        return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_ClassificationResponse_descriptor;
      }

      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_ClassificationResponse_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ClassificationResponse.class,
                ClassificationResponse.Builder.class);
      }

      // Construct using ClassificationResponse.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      /**
       * With the library's alwaysUseFieldBuilders flag set, the repeated field builder is created
       * up front instead of on first use.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage
            .alwaysUseFieldBuilders) {
          getClassificationFieldBuilder();
        }
      }

      /**
       * Resets both fields. In list mode the shared empty list comes back and the mutable bit is
       * cleared; in field-builder mode the repeated field builder empties itself and stays in use.
       */
      public Builder clear() {
        super.clear();
        if (baseBuilder_ == null) {
          base_ = null;
        } else {
          base_ = null;
          baseBuilder_ = null;
        }
        if (classificationBuilder_ == null) {
          classification_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          classificationBuilder_.clear();
        }
        return this;
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_ClassificationResponse_descriptor;
      }

      public ClassificationResponse getDefaultInstanceForType() {
        return ClassificationResponse.getDefaultInstance();
      }

      public ClassificationResponse build() {
        ClassificationResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Hands the builder's list to the new message without copying. If the list is the builder's
       * private ArrayList, it is wrapped unmodifiable first and the mutable bit is cleared, so the
       * next edit through this builder copies it. The built message therefore never changes later.
       */
      public ClassificationResponse buildPartial() {
        ClassificationResponse result = new ClassificationResponse(this);
        int from_bitField0_ = bitField0_;
        if (baseBuilder_ == null) {
          result.base_ = base_;
        } else {
          result.base_ = baseBuilder_.build();
        }
        if (classificationBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            classification_ = Collections.unmodifiableList(classification_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.classification_ = classification_;
        } else {
          // In field-builder mode, the repeated field builder produces the immutable list,
          // building any nested builders it holds.
          result.classification_ = classificationBuilder_.build();
        }
        result.bitField0_ = 0;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof ClassificationResponse) {
          return mergeFrom((ClassificationResponse) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Merges another response into this builder: base is merged field by field and list entries
       * are appended after the existing ones. For example, [a] merged with [b, c] gives [a, b, c].
       */
      public Builder mergeFrom(ClassificationResponse other) {
        if (other == ClassificationResponse.getDefaultInstance()) return this;
        if (other.hasBase()) {
          mergeBase(other.getBase());
        }
        if (classificationBuilder_ == null) {
          if (!other.classification_.isEmpty()) {
            // When this builder's list is empty, the other message's immutable list is adopted
            // directly without copying. The mutable bit is cleared so a later edit copies it
            // first.
            if (classification_.isEmpty()) {
              classification_ = other.classification_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureClassificationIsMutable();
              classification_.addAll(other.classification_);
            }
            onChanged();
          }
        } else {
          if (!other.classification_.isEmpty()) {
            // An empty repeated field builder is thrown away so the other list can be adopted
            // without copying. It is recreated only when the library flag asks for field builders.
            if (classificationBuilder_.isEmpty()) {
              classificationBuilder_.dispose();
              classificationBuilder_ = null;
              classification_ = other.classification_;
              bitField0_ = (bitField0_ & ~0x00000002);
              classificationBuilder_ =
                  GeneratedMessage.alwaysUseFieldBuilders ?
                  getClassificationFieldBuilder() : null;
            } else {
              classificationBuilder_.addAllMessages(other.classification_);
            }
          }
        }
        this.onChanged();
        return this;
      }

      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      /**
       * Parses and merges. Fields read before a failure are still merged by the finally block, and
       * then the exception is rethrown.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ClassificationResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ClassificationResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Bit 0x00000002 set means classification_ is a private ArrayList that this builder may
       * change in place. When clear, the list may be shared and must be copied before any change.
       */
      private int bitField0_;

      private BaseResponse base_ = null;
      private SingleFieldBuilder<
          BaseResponse, BaseResponse.Builder, BaseResponseOrBuilder> baseBuilder_;

      /**
       * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public boolean hasBase() {
        // A nested builder counts as present even if it was never edited.
        return baseBuilder_ != null || base_ != null;
      }

      /**
       * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public BaseResponse getBase() {
        if (baseBuilder_ == null) {
          return base_ == null ? BaseResponse.getDefaultInstance() : base_;
        } else {
          return baseBuilder_.getMessage();
        }
      }

      /**
       * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public Builder setBase(BaseResponse value) {
        if (baseBuilder_ == null) {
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
       * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public Builder setBase(
          BaseResponse.Builder builderForValue) {
        if (baseBuilder_ == null) {
          base_ = builderForValue.build();
          onChanged();
        } else {
          baseBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }

      /**
       * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public Builder mergeBase(BaseResponse value) {
        // Merges into the current value. With no current value, the argument is stored as is.
        if (baseBuilder_ == null) {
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
       * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public Builder clearBase() {
        if (baseBuilder_ == null) {
          base_ = null;
          onChanged();
        } else {
          base_ = null;
          baseBuilder_ = null;
        }

        return this;
      }

      /**
       * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public BaseResponse.Builder getBaseBuilder() {

        // Switches base to nested-builder mode for good, until clearBase or clear resets it.
        onChanged();
        return getBaseFieldBuilder().getBuilder();
      }

      /**
       * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      public BaseResponseOrBuilder getBaseOrBuilder() {
        if (baseBuilder_ != null) {
          return baseBuilder_.getMessageOrBuilder();
        } else {
          return base_ == null ?
                 BaseResponse.getDefaultInstance() : base_;
        }
      }

      /**
       * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
       */
      private SingleFieldBuilder<
          BaseResponse, BaseResponse.Builder, BaseResponseOrBuilder>
      getBaseFieldBuilder() {
        // Seeds the nested builder from the current value, then nulls base_ so that only one
        // source holds the field.
        if (baseBuilder_ == null) {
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
       * Starts as the shared immutable empty list. The mutable bit is clear, so the first edit
       * copies it into an ArrayList.
       */
      private List<Classification> classification_ = Collections.emptyList();

      /**
       * Copy-on-write guard: the list is copied into a new ArrayList only when the bit shows it is
       * not already private. Every in-place edit in list mode calls this first.
       */
      private void ensureClassificationIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          classification_ = new ArrayList<Classification>(classification_);
          bitField0_ |= 0x00000002;
        }
      }

      /**
       * Null until a nested builder is requested. Once created, classification_ is null and every
       * list operation goes through this object.
       */
      private RepeatedFieldBuilder<
          Classification, Classification.Builder, ClassificationOrBuilder> classificationBuilder_;

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public List<Classification> getClassificationList() {
        if (classificationBuilder_ == null) {
          // Returns a read-only view of the current list object. A later copy-on-write swaps the
          // field to a new list, so the view may stop showing later edits.
          return Collections.unmodifiableList(classification_);
        } else {
          return classificationBuilder_.getMessageList();
        }
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public int getClassificationCount() {
        if (classificationBuilder_ == null) {
          return classification_.size();
        } else {
          return classificationBuilder_.getCount();
        }
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public Classification getClassification(int index) {
        if (classificationBuilder_ == null) {
          return classification_.get(index);
        } else {
          return classificationBuilder_.getMessage(index);
        }
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public Builder setClassification(
          int index, Classification value) {
        // The index must lie in 0 to count-1, and null values are rejected. The list is made
        // private before the element is replaced.
        if (classificationBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureClassificationIsMutable();
          classification_.set(index, value);
          onChanged();
        } else {
          classificationBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public Builder setClassification(
          int index, Classification.Builder builderForValue) {
        // Stores a snapshot built from builderForValue. Later edits to that builder are not
        // reflected.
        if (classificationBuilder_ == null) {
          ensureClassificationIsMutable();
          classification_.set(index, builderForValue.build());
          onChanged();
        } else {
          classificationBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public Builder addClassification(Classification value) {
        // Appends at the end after rejecting null. The copy-on-write guard runs first, so a list
        // shared with an earlier built message stays unchanged.
        if (classificationBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureClassificationIsMutable();
          classification_.add(value);
          onChanged();
        } else {
          classificationBuilder_.addMessage(value);
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public Builder addClassification(
          int index, Classification value) {
        // Inserts at index, which may run from 0 up to count. Entries from index onward shift one
        // place to the right.
        if (classificationBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureClassificationIsMutable();
          classification_.add(index, value);
          onChanged();
        } else {
          classificationBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public Builder addClassification(
          Classification.Builder builderForValue) {
        if (classificationBuilder_ == null) {
          ensureClassificationIsMutable();
          classification_.add(builderForValue.build());
          onChanged();
        } else {
          classificationBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public Builder addClassification(
          int index, Classification.Builder builderForValue) {
        if (classificationBuilder_ == null) {
          ensureClassificationIsMutable();
          classification_.add(index, builderForValue.build());
          onChanged();
        } else {
          classificationBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public Builder addAllClassification(
          Iterable<? extends Classification> values) {
        // Appends every element in iteration order into the private list. The library helper
        // rejects null elements.
        if (classificationBuilder_ == null) {
          ensureClassificationIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, classification_);
          onChanged();
        } else {
          classificationBuilder_.addAllMessages(values);
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public Builder clearClassification() {
        // In list mode, puts back the shared empty list and clears the mutable bit, so no copy is
        // made until the next add.
        if (classificationBuilder_ == null) {
          classification_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          classificationBuilder_.clear();
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public Builder removeClassification(int index) {
        // Removes by position and shifts later entries left. An index out of range throws from the
        // list.
        if (classificationBuilder_ == null) {
          ensureClassificationIsMutable();
          classification_.remove(index);
          onChanged();
        } else {
          classificationBuilder_.remove(index);
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public Classification.Builder getClassificationBuilder(
          int index) {
        // Switches this builder to field-builder mode for good, and returns a builder for the
        // existing entry whose edits appear in later build() results.
        return getClassificationFieldBuilder().getBuilder(index);
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public ClassificationOrBuilder getClassificationOrBuilder(
          int index) {
        if (classificationBuilder_ == null) {
          return classification_.get(index);
        } else {
          return classificationBuilder_.getMessageOrBuilder(index);
        }
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public List<? extends ClassificationOrBuilder>
      getClassificationOrBuilderList() {
        if (classificationBuilder_ != null) {
          return classificationBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(classification_);
        }
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public Classification.Builder addClassificationBuilder() {
        // Appends an empty Classification and returns its builder. The entry is part of the list
        // at once, even if it is never edited.
        return getClassificationFieldBuilder().addBuilder(
            Classification.getDefaultInstance());
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public Classification.Builder addClassificationBuilder(
          int index) {
        return getClassificationFieldBuilder().addBuilder(
            index, Classification.getDefaultInstance());
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
       */
      public List<Classification.Builder>
      getClassificationBuilderList() {
        // Switches to field-builder mode and returns one builder per entry, in list order.
        return getClassificationFieldBuilder().getBuilderList();
      }

      private RepeatedFieldBuilder<
          Classification, Classification.Builder, ClassificationOrBuilder>
      getClassificationFieldBuilder() {
        // Hands over the current list along with whether it is privately owned, so the repeated
        // field builder knows if it must copy before changing it. The list field is then nulled,
        // leaving a single source.
        if (classificationBuilder_ == null) {
          classificationBuilder_ = new RepeatedFieldBuilder<
              Classification, Classification.Builder, ClassificationOrBuilder>(
              classification_,
              ((bitField0_ & 0x00000002) == 0x00000002),
              getParentForChildren(),
              isClean());
          classification_ = null;
        }
        return classificationBuilder_;
      }
    }

    /**
     * Shared empty response with no base and an empty list. Merges and toBuilder compare against
     * it by identity.
     */
    private static final ClassificationResponse DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new ClassificationResponse();
    }

    public static ClassificationResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<ClassificationResponse>
        PARSER = new AbstractParser<ClassificationResponse>() {
      // Runs the parsing constructor and turns its wrapped protocol errors back into
      // InvalidProtocolBufferException.
      public ClassificationResponse parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        try {
          return new ClassificationResponse(input, extensionRegistry);
        } catch (RuntimeException e) {
          // the parsing constructor wraps protocol errors in a RuntimeException
          if (e.getCause() instanceof InvalidProtocolBufferException) {
            throw (InvalidProtocolBufferException) e.getCause();
          }
          throw e;
        }
      }
    };

    public static Parser<ClassificationResponse> parser() {
      return PARSER;
    }

    @Override
    public Parser<ClassificationResponse> getParserForType() {
      return PARSER;
    }

    public ClassificationResponse getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view shared by the response and its Builder, covering base and the Classification
   * list.
   */
  public interface ClassificationResponseOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
     */
    boolean hasBase();

    /**
     * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
     */
    BaseResponse getBase();

    /**
     * <code>.com.obdalin.idl.base.BaseResponse base = 1;</code>
     */
    BaseResponseOrBuilder getBaseOrBuilder();

    /**
     * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
     */
    List<Classification>
    getClassificationList();

    /**
     * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
     */
    Classification getClassification(int index);

    /**
     * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
     */
    int getClassificationCount();

    /**
     * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
     */
    List<? extends ClassificationOrBuilder>
    getClassificationOrBuilderList();

    /**
     * <code>repeated .com.obdalin.idl.classification.Classification classification = 2;</code>
     */
    ClassificationOrBuilder getClassificationOrBuilder(
        int index);
  }

  /**
   * Immutable message with an int id (field 1), four strings (fields 2 to 5) and a list of
   * SubClassification entries (field 6). A zero id and empty strings mean "not set" and are never
   * written.
   */
  public static final class Classification extends
      GeneratedMessage implements
      ClassificationOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use Classification.newBuilder() to construct.
    private Classification(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }

    /**
     * Fills in the type's default values. writeTo leaves out any field still holding its default.
     */
    private Classification() {
      classificationId_ = 0;
      name_ = "";
      nameEn_ = "";
      imgChoice_ = "";
      imgUnchoice_ = "";
      subClassification_ = Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }

    private Classification(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // Bit 0x00000020 belongs to the sixth field. It records whether subClassification_ has been
      // swapped for a private ArrayList during this parse.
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
            // Tag 8 is (1 << 3) | 0: field 1 as a varint. If the field repeats, the last value
            // read wins.
            case 8: {

              classificationId_ = input.readInt32();
              break;
            }
            case 18: {
              // Tag 18 is field 2, length-delimited. readStringRequireUtf8 throws on invalid
              // UTF-8, so a bad name fails the whole parse.
              String s = input.readStringRequireUtf8();

              name_ = s;
              break;
            }
            // Tags 26, 34 and 42 are fields 3, 4 and 5, all length-delimited. Each gets the same
            // UTF-8 check, and the last occurrence wins.
            case 26: {
              String s = input.readStringRequireUtf8();

              nameEn_ = s;
              break;
            }
            case 34: {
              String s = input.readStringRequireUtf8();

              imgChoice_ = s;
              break;
            }
            case 42: {
              String s = input.readStringRequireUtf8();

              imgUnchoice_ = s;
              break;
            }
            // Tag 50 is (6 << 3) | 2. Each occurrence appends one SubClassification in wire order;
            // the first one swaps the shared empty list for an ArrayList.
            case 50: {
              if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                subClassification_ = new ArrayList<SubClassification>();
                mutable_bitField0_ |= 0x00000020;
              }
              subClassification_.add(
                  input.readMessage(SubClassification.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw new RuntimeException(e.setUnfinishedMessage(this));
      } catch (java.io.IOException e) {
        throw new RuntimeException(
            new InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this));
      } finally {
        // Freezes the list even on failure, so the partial message given to the exception is
        // immutable.
        if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
          subClassification_ = Collections.unmodifiableList(subClassification_);
        }
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_Classification_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_Classification_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Classification.class,
              Classification.Builder.class);
    }

    private int bitField0_;
    public static final int CLASSIFICATION_ID_FIELD_NUMBER = 1;
    private int classificationId_;

    /**
     * <code>int32 classification_id = 1;</code>
     */
    public int getClassificationId() {
      return classificationId_;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    /**
     * Holds either a String or its UTF-8 ByteString. Each getter converts on demand and caches the
     * result back into the field. volatile makes a swapped reference visible to other threads.
     */
    private volatile Object name_;

    /**
     * <code>string name = 2;</code>
     */
    public String getName() {
      // Decodes the bytes only once: the decoded String replaces the ByteString, so later calls
      // return it directly.
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        name_ = s;
        return s;
      }
    }

    /**
     * <code>string name = 2;</code>
     */
    public ByteString
    getNameBytes() {
      // Encodes the String to UTF-8 and caches the bytes in its place. writeTo and
      // getSerializedSize call this, so after serialization the field holds the ByteString form.
      Object ref = name_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        name_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int NAME_EN_FIELD_NUMBER = 3;
    private volatile Object nameEn_;

    /**
     * <code>string name_en = 3;</code>
     */
    public String getNameEn() {
      Object ref = nameEn_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        nameEn_ = s;
        return s;
      }
    }

    /**
     * <code>string name_en = 3;</code>
     */
    public ByteString
    getNameEnBytes() {
      // Same caching as getNameBytes, applied to name_en.
      Object ref = nameEn_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        nameEn_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int IMG_CHOICE_FIELD_NUMBER = 4;
    private volatile Object imgChoice_;

    /**
     * <code>string img_choice = 4;</code>
     */
    public String getImgChoice() {
      Object ref = imgChoice_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        imgChoice_ = s;
        return s;
      }
    }

    /**
     * <code>string img_choice = 4;</code>
     */
    public ByteString
    getImgChoiceBytes() {
      // Same caching as getNameBytes, applied to img_choice.
      Object ref = imgChoice_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        imgChoice_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int IMG_UNCHOICE_FIELD_NUMBER = 5;
    private volatile Object imgUnchoice_;

    /**
     * <code>string img_unchoice = 5;</code>
     */
    public String getImgUnchoice() {
      Object ref = imgUnchoice_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        imgUnchoice_ = s;
        return s;
      }
    }

    /**
     * <code>string img_unchoice = 5;</code>
     */
    public ByteString
    getImgUnchoiceBytes() {
      Object ref = imgUnchoice_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        imgUnchoice_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SUBCLASSIFICATION_FIELD_NUMBER = 6;
    private List<SubClassification> subClassification_;

    /**
     * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
     */
    public List<SubClassification> getSubClassificationList() {
      // Returns the backing list directly. The parse and build paths leave it unmodifiable or as
      // the shared empty list.
      return subClassification_;
    }

    /**
     * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
     */
    public List<? extends SubClassificationOrBuilder>
    getSubClassificationOrBuilderList() {
      return subClassification_;
    }

    /**
     * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
     */
    public int getSubClassificationCount() {
      return subClassification_.size();
    }

    /**
     * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
     */
    public SubClassification getSubClassification(int index) {
      return subClassification_.get(index);
    }

    /**
     * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
     */
    public SubClassificationOrBuilder getSubClassificationOrBuilder(
        int index) {
      return subClassification_.get(index);
    }

    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in number order and skips defaults. A zero id and a 0-length string are never
     * written, so parsing them back gives the same defaults, and "set to default" cannot be told
     * apart from "not set".
     */
    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      if (classificationId_ != 0) {
        output.writeInt32(1, classificationId_);
      }
      // Emptiness is checked on the byte form. writeString then accepts name_ whether it holds a
      // String or a ByteString.
      if (!getNameBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 2, name_);
      }
      if (!getNameEnBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 3, nameEn_);
      }
      if (!getImgChoiceBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 4, imgChoice_);
      }
      if (!getImgUnchoiceBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 5, imgUnchoice_);
      }
      // Each SubClassification is written as a separate field 6 record in list order. An empty
      // list writes nothing.
      for (int i = 0; i < subClassification_.size(); i++) {
        output.writeMessage(6, subClassification_.get(i));
      }
    }

    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Counts the tag plus the value's varint. For example, an id of 5 takes 1 + 1 = 2 bytes,
      // while a negative id takes 1 + 10 = 11, because negative int32 values are encoded with ten
      // bytes.
      if (classificationId_ != 0) {
        size += CodedOutputStream
            .computeInt32Size(1, classificationId_);
      }
      // A string's size is tag plus varint length plus UTF-8 bytes. For example, a 3-byte name
      // adds 1 + 1 + 3 = 5.
      if (!getNameBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(2, name_);
      }
      if (!getNameEnBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(3, nameEn_);
      }
      if (!getImgChoiceBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(4, imgChoice_);
      }
      if (!getImgUnchoiceBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(5, imgUnchoice_);
      }
      for (int i = 0; i < subClassification_.size(); i++) {
        size += CodedOutputStream
            .computeMessageSize(6, subClassification_.get(i));
      }
      memoizedSize = size;
      return size;
    }

    public static Classification parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Classification parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Classification parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Classification parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Classification parseFrom(java.io.InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static Classification parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Classification parseDelimitedFrom(java.io.InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static Classification parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Classification parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static Classification parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Classification prototype) {
      // Starts a builder as a copy of the prototype. Its sub-list is adopted without copying until
      // the first edit.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
             ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Protobuf type {@code com.obdalin.idl.classification.Classification}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        ClassificationOrBuilder {
      public static final Descriptors.Descriptor
      getDescriptor() {
        return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_Classification_descriptor;
      }

      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_Classification_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Classification.class,
                Classification.Builder.class);
      }

      // Construct using Classification.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      /**
       * With the library's alwaysUseFieldBuilders flag set, the sub-list's repeated field builder
       * is created at construction instead of on first use.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage
            .alwaysUseFieldBuilders) {
          getSubClassificationFieldBuilder();
        }
      }

      /**
       * Puts every field back to its default. The sub-list returns to the shared empty list, or is
       * emptied inside the repeated field builder if one is active.
       */
      public Builder clear() {
        super.clear();
        classificationId_ = 0;

        name_ = "";

        nameEn_ = "";

        imgChoice_ = "";

        imgUnchoice_ = "";

        if (subClassificationBuilder_ == null) {
          subClassification_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000020);
        } else {
          subClassificationBuilder_.clear();
        }
        return this;
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_Classification_descriptor;
      }

      public Classification getDefaultInstanceForType() {
        return Classification.getDefaultInstance();
      }

      public Classification build() {
        Classification result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies the id and the raw string holders, whether String or ByteString, into the new
       * message. The sub-list is frozen and handed over without copying, and the mutable bit is
       * cleared so the next builder edit copies it first.
       */
      public Classification buildPartial() {
        Classification result = new Classification(this);
        int from_bitField0_ = bitField0_;
        result.classificationId_ = classificationId_;
        result.name_ = name_;
        result.nameEn_ = nameEn_;
        result.imgChoice_ = imgChoice_;
        result.imgUnchoice_ = imgUnchoice_;
        if (subClassificationBuilder_ == null) {
          if (((bitField0_ & 0x00000020) == 0x00000020)) {
            subClassification_ = Collections.unmodifiableList(subClassification_);
            bitField0_ = (bitField0_ & ~0x00000020);
          }
          result.subClassification_ = subClassification_;
        } else {
          result.subClassification_ = subClassificationBuilder_.build();
        }
        result.bitField0_ = 0;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof Classification) {
          return mergeFrom((Classification) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Only non-default values in the other message overwrite this builder. For example, merging
       * an id of 0 and name "x" into id 7 and name "y" gives id 7 and name "x", so merging cannot
       * reset a value to its default.
       */
      public Builder mergeFrom(Classification other) {
        if (other == Classification.getDefaultInstance()) return this;
        if (other.getClassificationId() != 0) {
          setClassificationId(other.getClassificationId());
        }
        if (!other.getName()
                  .isEmpty()) {
          // Copies the other message's raw holder, String or ByteString, without converting it.
          // The getters convert it later if needed.
          name_ = other.name_;
          onChanged();
        }
        if (!other.getNameEn()
                  .isEmpty()) {
          nameEn_ = other.nameEn_;
          onChanged();
        }
        if (!other.getImgChoice()
                  .isEmpty()) {
          imgChoice_ = other.imgChoice_;
          onChanged();
        }
        if (!other.getImgUnchoice()
                  .isEmpty()) {
          imgUnchoice_ = other.imgUnchoice_;
          onChanged();
        }
        // The sub-list follows the same rules as the response's list: adopt the other list if ours
        // is empty, otherwise append after our entries.
        if (subClassificationBuilder_ == null) {
          if (!other.subClassification_.isEmpty()) {
            if (subClassification_.isEmpty()) {
              subClassification_ = other.subClassification_;
              bitField0_ = (bitField0_ & ~0x00000020);
            } else {
              ensureSubClassificationIsMutable();
              subClassification_.addAll(other.subClassification_);
            }
            onChanged();
          }
        } else {
          if (!other.subClassification_.isEmpty()) {
            if (subClassificationBuilder_.isEmpty()) {
              subClassificationBuilder_.dispose();
              subClassificationBuilder_ = null;
              subClassification_ = other.subClassification_;
              bitField0_ = (bitField0_ & ~0x00000020);
              subClassificationBuilder_ =
                  GeneratedMessage.alwaysUseFieldBuilders ?
                  getSubClassificationFieldBuilder() : null;
            } else {
              subClassificationBuilder_.addAllMessages(other.subClassification_);
            }
          }
        }
        this.onChanged();
        return this;
      }

      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      /**
       * Parses a whole Classification and merges it in. Fields read before a failure are still
       * merged before the exception is rethrown.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        Classification parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Classification) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Bit 0x00000020 set means subClassification_ is a private ArrayList that this builder may
       * change in place.
       */
      private int bitField0_;

      private int classificationId_;

      /**
       * <code>int32 classification_id = 1;</code>
       */
      public int getClassificationId() {
        return classificationId_;
      }

      /**
       * <code>int32 classification_id = 1;</code>
       */
      public Builder setClassificationId(int value) {

        // Any int is accepted. A value of 0 is the default and is not written by writeTo.
        classificationId_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>int32 classification_id = 1;</code>
       */
      public Builder clearClassificationId() {

        classificationId_ = 0;
        onChanged();
        return this;
      }

      /**
       * Holds a String or a UTF-8 ByteString, like the message field, but without volatile since a
       * builder is not shared between threads here.
       */
      private Object name_ = "";

      /**
       * <code>string name = 2;</code>
       */
      public String getName() {
        Object ref = name_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          name_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>string name = 2;</code>
       */
      public ByteString
      getNameBytes() {
        Object ref = name_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          name_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>string name = 2;</code>
       */
      public Builder setName(
          String value) {
        // Null is rejected. The empty string is allowed and means the field is absent on the wire.
        if (value == null) {
          throw new NullPointerException();
        }

        name_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>string name = 2;</code>
       */
      public Builder clearName() {

        // Resets to the default instance's value, which is the empty string.
        name_ = getDefaultInstance().getName();
        onChanged();
        return this;
      }

      /**
       * <code>string name = 2;</code>
       */
      public Builder setNameBytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Rejects bytes that are not valid UTF-8 by throwing, so the builder never holds a name
        // that getName could not decode.
        checkByteStringIsUtf8(value);

        name_ = value;
        onChanged();
        return this;
      }

      /**
       * Same String and ByteString caching and the same setter rules as name_, applied to name_en.
       */
      private Object nameEn_ = "";

      /**
       * <code>string name_en = 3;</code>
       */
      public String getNameEn() {
        Object ref = nameEn_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          nameEn_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>string name_en = 3;</code>
       */
      public ByteString
      getNameEnBytes() {
        Object ref = nameEn_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          nameEn_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>string name_en = 3;</code>
       */
      public Builder setNameEn(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }

        nameEn_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>string name_en = 3;</code>
       */
      public Builder clearNameEn() {

        nameEn_ = getDefaultInstance().getNameEn();
        onChanged();
        return this;
      }

      /**
       * <code>string name_en = 3;</code>
       */
      public Builder setNameEnBytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        nameEn_ = value;
        onChanged();
        return this;
      }

      /**
       * Same String and ByteString caching and the same setter rules as name_, applied to
       * img_choice.
       */
      private Object imgChoice_ = "";

      /**
       * <code>string img_choice = 4;</code>
       */
      public String getImgChoice() {
        Object ref = imgChoice_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          imgChoice_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>string img_choice = 4;</code>
       */
      public ByteString
      getImgChoiceBytes() {
        Object ref = imgChoice_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          imgChoice_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>string img_choice = 4;</code>
       */
      public Builder setImgChoice(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }

        imgChoice_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>string img_choice = 4;</code>
       */
      public Builder clearImgChoice() {

        imgChoice_ = getDefaultInstance().getImgChoice();
        onChanged();
        return this;
      }

      /**
       * <code>string img_choice = 4;</code>
       */
      public Builder setImgChoiceBytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        imgChoice_ = value;
        onChanged();
        return this;
      }

      /**
       * Same String and ByteString caching and the same setter rules as name_, applied to
       * img_unchoice.
       */
      private Object imgUnchoice_ = "";

      /**
       * <code>string img_unchoice = 5;</code>
       */
      public String getImgUnchoice() {
        Object ref = imgUnchoice_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          imgUnchoice_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>string img_unchoice = 5;</code>
       */
      public ByteString
      getImgUnchoiceBytes() {
        Object ref = imgUnchoice_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          imgUnchoice_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>string img_unchoice = 5;</code>
       */
      public Builder setImgUnchoice(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }

        imgUnchoice_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>string img_unchoice = 5;</code>
       */
      public Builder clearImgUnchoice() {

        imgUnchoice_ = getDefaultInstance().getImgUnchoice();
        onChanged();
        return this;
      }

      /**
       * <code>string img_unchoice = 5;</code>
       */
      public Builder setImgUnchoiceBytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        imgUnchoice_ = value;
        onChanged();
        return this;
      }

      private List<SubClassification> subClassification_ = Collections.emptyList();

      /**
       * Copy-on-write guard for the sub-list: it copies into a new ArrayList only when the 0x20
       * bit shows the list may be shared with a built message or another builder.
       */
      private void ensureSubClassificationIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          subClassification_ = new ArrayList<SubClassification>(subClassification_);
          bitField0_ |= 0x00000020;
        }
      }

      /**
       * Null until a nested builder is requested. Once created, subClassification_ is null and all
       * list access goes through it.
       */
      private RepeatedFieldBuilder<
          SubClassification, SubClassification.Builder, SubClassificationOrBuilder> subClassificationBuilder_;

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public List<SubClassification> getSubClassificationList() {
        if (subClassificationBuilder_ == null) {
          // Returns a read-only view of the current list object, which a later copy-on-write can
          // replace.
          return Collections.unmodifiableList(subClassification_);
        } else {
          return subClassificationBuilder_.getMessageList();
        }
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public int getSubClassificationCount() {
        if (subClassificationBuilder_ == null) {
          return subClassification_.size();
        } else {
          return subClassificationBuilder_.getCount();
        }
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public SubClassification getSubClassification(int index) {
        if (subClassificationBuilder_ == null) {
          return subClassification_.get(index);
        } else {
          return subClassificationBuilder_.getMessage(index);
        }
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public Builder setSubClassification(
          int index, SubClassification value) {
        // Replaces the entry at an index from 0 to count-1 after rejecting null. The list is made
        // private first so shared copies stay unchanged.
        if (subClassificationBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSubClassificationIsMutable();
          subClassification_.set(index, value);
          onChanged();
        } else {
          subClassificationBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public Builder setSubClassification(
          int index, SubClassification.Builder builderForValue) {
        if (subClassificationBuilder_ == null) {
          ensureSubClassificationIsMutable();
          subClassification_.set(index, builderForValue.build());
          onChanged();
        } else {
          subClassificationBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public Builder addSubClassification(SubClassification value) {
        if (subClassificationBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSubClassificationIsMutable();
          subClassification_.add(value);
          onChanged();
        } else {
          subClassificationBuilder_.addMessage(value);
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public Builder addSubClassification(
          int index, SubClassification value) {
        if (subClassificationBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSubClassificationIsMutable();
          // Inserts at an index from 0 up to count and shifts later entries right.
          subClassification_.add(index, value);
          onChanged();
        } else {
          subClassificationBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public Builder addSubClassification(
          SubClassification.Builder builderForValue) {
        if (subClassificationBuilder_ == null) {
          ensureSubClassificationIsMutable();
          subClassification_.add(builderForValue.build());
          onChanged();
        } else {
          subClassificationBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public Builder addSubClassification(
          int index, SubClassification.Builder builderForValue) {
        if (subClassificationBuilder_ == null) {
          ensureSubClassificationIsMutable();
          subClassification_.add(index, builderForValue.build());
          onChanged();
        } else {
          subClassificationBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public Builder addAllSubClassification(
          Iterable<? extends SubClassification> values) {
        if (subClassificationBuilder_ == null) {
          ensureSubClassificationIsMutable();
          // Appends every value in iteration order. The library helper rejects null elements.
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, subClassification_);
          onChanged();
        } else {
          subClassificationBuilder_.addAllMessages(values);
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public Builder clearSubClassification() {
        // In list mode, puts back the shared empty list and clears the mutable bit; in
        // field-builder mode, empties the repeated field builder.
        if (subClassificationBuilder_ == null) {
          subClassification_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000020);
          onChanged();
        } else {
          subClassificationBuilder_.clear();
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public Builder removeSubClassification(int index) {
        if (subClassificationBuilder_ == null) {
          ensureSubClassificationIsMutable();
          subClassification_.remove(index);
          onChanged();
        } else {
          subClassificationBuilder_.remove(index);
        }
        return this;
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public SubClassification.Builder getSubClassificationBuilder(
          int index) {
        // Moves this builder into field-builder mode for good and returns a live builder for the
        // entry at index.
        return getSubClassificationFieldBuilder().getBuilder(index);
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public SubClassificationOrBuilder getSubClassificationOrBuilder(
          int index) {
        if (subClassificationBuilder_ == null) {
          return subClassification_.get(index);
        } else {
          return subClassificationBuilder_.getMessageOrBuilder(index);
        }
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public List<? extends SubClassificationOrBuilder>
      getSubClassificationOrBuilderList() {
        if (subClassificationBuilder_ != null) {
          return subClassificationBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(subClassification_);
        }
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public SubClassification.Builder addSubClassificationBuilder() {
        // Appends an empty SubClassification and returns its builder. The entry counts in
        // getSubClassificationCount at once.
        return getSubClassificationFieldBuilder().addBuilder(
            SubClassification.getDefaultInstance());
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public SubClassification.Builder addSubClassificationBuilder(
          int index) {
        return getSubClassificationFieldBuilder().addBuilder(
            index, SubClassification.getDefaultInstance());
      }

      /**
       * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
       */
      public List<SubClassification.Builder>
      getSubClassificationBuilderList() {
        return getSubClassificationFieldBuilder().getBuilderList();
      }

      private RepeatedFieldBuilder<
          SubClassification, SubClassification.Builder, SubClassificationOrBuilder>
      getSubClassificationFieldBuilder() {
        // Passes the list with its ownership bit so the repeated field builder copies only when
        // needed, then nulls the list field to leave a single source.
        if (subClassificationBuilder_ == null) {
          subClassificationBuilder_ = new RepeatedFieldBuilder<
              SubClassification, SubClassification.Builder, SubClassificationOrBuilder>(
              subClassification_,
              ((bitField0_ & 0x00000020) == 0x00000020),
              getParentForChildren(),
              isClean());
          subClassification_ = null;
        }
        return subClassificationBuilder_;
      }
    }

    /**
     * Shared all-default Classification. newBuilder, toBuilder and mergeFrom compare against it by
     * identity.
     */
    private static final Classification DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new Classification();
    }

    public static Classification getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<Classification>
        PARSER = new AbstractParser<Classification>() {
      // Runs the parsing constructor and turns its wrapped protocol errors back into
      // InvalidProtocolBufferException.
      public Classification parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        try {
          return new Classification(input, extensionRegistry);
        } catch (RuntimeException e) {
          // the parsing constructor wraps protocol errors in a RuntimeException
          if (e.getCause() instanceof InvalidProtocolBufferException) {
            throw (InvalidProtocolBufferException) e.getCause();
          }
          throw e;
        }
      }
    };

    public static Parser<Classification> parser() {
      return PARSER;
    }

    @Override
    public Parser<Classification> getParserForType() {
      return PARSER;
    }

    public Classification getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view shared by Classification and its Builder. Both String and ByteString getters
   * are offered for each string field.
   */
  public interface ClassificationOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>int32 classification_id = 1;</code>
     */
    int getClassificationId();

    /**
     * <code>string name = 2;</code>
     */
    String getName();

    /**
     * <code>string name = 2;</code>
     */
    ByteString
    getNameBytes();

    /**
     * <code>string name_en = 3;</code>
     */
    String getNameEn();

    /**
     * <code>string name_en = 3;</code>
     */
    ByteString
    getNameEnBytes();

    /**
     * <code>string img_choice = 4;</code>
     */
    String getImgChoice();

    /**
     * <code>string img_choice = 4;</code>
     */
    ByteString
    getImgChoiceBytes();

    /**
     * <code>string img_unchoice = 5;</code>
     */
    String getImgUnchoice();

    /**
     * <code>string img_unchoice = 5;</code>
     */
    ByteString
    getImgUnchoiceBytes();

    /**
     * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
     */
    List<SubClassification>
    getSubClassificationList();

    /**
     * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
     */
    SubClassification getSubClassification(int index);

    /**
     * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
     */
    int getSubClassificationCount();

    /**
     * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
     */
    List<? extends SubClassificationOrBuilder>
    getSubClassificationOrBuilderList();

    /**
     * <code>repeated .com.obdalin.idl.classification.SubClassification subClassification = 6;</code>
     */
    SubClassificationOrBuilder getSubClassificationOrBuilder(
        int index);
  }

  /**
   * Immutable message with an int id (field 1) and a string name (field 2). Both are left out on
   * the wire when they hold their default values.
   */
  public static final class SubClassification extends
      GeneratedMessage implements
      SubClassificationOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use SubClassification.newBuilder() to construct.
    private SubClassification(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }

    /**
     * Sets the defaults: id 0 and an empty name.
     */
    private SubClassification() {
      subClassificationId_ = 0;
      name_ = "";
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads fields until end of input or an end-group tag; any other tag is skipped and not kept.
     */
    private SubClassification(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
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
            // Tag 8 is field 1 as a varint; the last occurrence wins.
            case 8: {

              subClassificationId_ = input.readInt32();
              break;
            }
            // Tag 18 is field 2, length-delimited. Invalid UTF-8 fails the parse with
            // InvalidProtocolBufferException.
            case 18: {
              String s = input.readStringRequireUtf8();

              name_ = s;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw new RuntimeException(e.setUnfinishedMessage(this));
      } catch (java.io.IOException e) {
        throw new RuntimeException(
            new InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this));
      } finally {
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_SubClassification_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_SubClassification_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              SubClassification.class,
              SubClassification.Builder.class);
    }

    public static final int SUB_CLASSIFICATION_ID_FIELD_NUMBER = 1;
    private int subClassificationId_;

    /**
     * <code>int32 sub_classification_id = 1;</code>
     */
    public int getSubClassificationId() {
      return subClassificationId_;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    /**
     * Holds a String or UTF-8 ByteString and caches whichever form was last requested. volatile
     * makes the swapped reference visible to other threads.
     */
    private volatile Object name_;

    /**
     * <code>string name = 2;</code>
     */
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        name_ = s;
        return s;
      }
    }

    /**
     * <code>string name = 2;</code>
     */
    public ByteString
    getNameBytes() {
      Object ref = name_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        name_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Leaves out a zero id and an empty name, so the all-default message writes zero bytes.
     */
    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      if (subClassificationId_ != 0) {
        output.writeInt32(1, subClassificationId_);
      }
      if (!getNameBytes().isEmpty()) {
        GeneratedMessage.writeString(output, 2, name_);
      }
    }

    /**
     * For example, an id of 7 and name "ab" give (1 + 1) + (1 + 1 + 2) = 6 bytes. The result is
     * cached in memoizedSize.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (subClassificationId_ != 0) {
        size += CodedOutputStream
            .computeInt32Size(1, subClassificationId_);
      }
      if (!getNameBytes().isEmpty()) {
        size += GeneratedMessage.computeStringSize(2, name_);
      }
      memoizedSize = size;
      return size;
    }

    public static SubClassification parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static SubClassification parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SubClassification parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static SubClassification parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SubClassification parseFrom(java.io.InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static SubClassification parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static SubClassification parseDelimitedFrom(java.io.InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static SubClassification parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static SubClassification parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static SubClassification parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(SubClassification prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
             ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Protobuf type {@code com.obdalin.idl.classification.SubClassification}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        SubClassificationOrBuilder {
      public static final Descriptors.Descriptor
      getDescriptor() {
        return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_SubClassification_descriptor;
      }

      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_SubClassification_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                SubClassification.class,
                SubClassification.Builder.class);
      }

      // Construct using SubClassification.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage
            .alwaysUseFieldBuilders) {
        }
      }

      public Builder clear() {
        super.clear();
        subClassificationId_ = 0;

        name_ = "";

        return this;
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return ClassificationOuterClass.internal_static_com_obdalin_idl_classification_SubClassification_descriptor;
      }

      public SubClassification getDefaultInstanceForType() {
        return SubClassification.getDefaultInstance();
      }

      public SubClassification build() {
        SubClassification result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * There are no list or bit fields here, so the id and the raw name holder are copied
       * straight into the new message.
       */
      public SubClassification buildPartial() {
        SubClassification result = new SubClassification(this);
        result.subClassificationId_ = subClassificationId_;
        result.name_ = name_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof SubClassification) {
          return mergeFrom((SubClassification) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Only a non-zero id and a non-empty name from the other message overwrite this builder's
       * values.
       */
      public Builder mergeFrom(SubClassification other) {
        if (other == SubClassification.getDefaultInstance()) return this;
        if (other.getSubClassificationId() != 0) {
          setSubClassificationId(other.getSubClassificationId());
        }
        if (!other.getName()
                  .isEmpty()) {
          name_ = other.name_;
          onChanged();
        }
        this.onChanged();
        return this;
      }

      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      /**
       * Parses and merges. Fields read before a failure are merged before the exception is
       * rethrown.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        SubClassification parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (SubClassification) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private int subClassificationId_;

      /**
       * <code>int32 sub_classification_id = 1;</code>
       */
      public int getSubClassificationId() {
        return subClassificationId_;
      }

      /**
       * <code>int32 sub_classification_id = 1;</code>
       */
      public Builder setSubClassificationId(int value) {

        // Any int is accepted. A value of 0 is the default and is left out by writeTo.
        subClassificationId_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>int32 sub_classification_id = 1;</code>
       */
      public Builder clearSubClassificationId() {

        subClassificationId_ = 0;
        onChanged();
        return this;
      }

      /**
       * Holds a String or a UTF-8 ByteString and converts it on demand, like the message's name_
       * field.
       */
      private Object name_ = "";

      /**
       * <code>string name = 2;</code>
       */
      public String getName() {
        Object ref = name_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          name_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>string name = 2;</code>
       */
      public ByteString
      getNameBytes() {
        Object ref = name_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          name_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>string name = 2;</code>
       */
      public Builder setName(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }

        name_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>string name = 2;</code>
       */
      public Builder clearName() {

        // Resets to the default instance's name, the empty string.
        name_ = getDefaultInstance().getName();
        onChanged();
        return this;
      }

      /**
       * <code>string name = 2;</code>
       */
      public Builder setNameBytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Rejects invalid UTF-8 bytes by throwing before they are stored.
        checkByteStringIsUtf8(value);

        name_ = value;
        onChanged();
        return this;
      }
    }

    /**
     * Shared all-default SubClassification, compared by identity in toBuilder and mergeFrom.
     */
    private static final SubClassification DEFAULT_INSTANCE;

    static {
      DEFAULT_INSTANCE = new SubClassification();
    }

    public static SubClassification getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<SubClassification>
        PARSER = new AbstractParser<SubClassification>() {
      // Runs the parsing constructor and turns its wrapped protocol errors back into
      // InvalidProtocolBufferException.
      public SubClassification parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        try {
          return new SubClassification(input, extensionRegistry);
        } catch (RuntimeException e) {
          // the parsing constructor wraps protocol errors in a RuntimeException
          if (e.getCause() instanceof InvalidProtocolBufferException) {
            throw (InvalidProtocolBufferException) e.getCause();
          }
          throw e;
        }
      }
    };

    public static Parser<SubClassification> parser() {
      return PARSER;
    }

    @Override
    public Parser<SubClassification> getParserForType() {
      return PARSER;
    }

    public SubClassification getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view shared by SubClassification and its Builder, with String and ByteString access
   * to the name.
   */
  public interface SubClassificationOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>int32 sub_classification_id = 1;</code>
     */
    int getSubClassificationId();

    /**
     * <code>string name = 2;</code>
     */
    String getName();

    /**
     * <code>string name = 2;</code>
     */
    ByteString
    getNameBytes();
  }
}
