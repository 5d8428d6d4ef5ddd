package com.obdalin.idl.demand;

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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.obdalin.idl.base.BaseMessage;
import com.obdalin.idl.base.BaseRequest;
import com.obdalin.idl.base.BaseRequestOrBuilder;
import com.obdalin.idl.base.BaseResponse;
import com.obdalin.idl.base.BaseResponseOrBuilder;

import java.io.IOException;
import java.io.InputStream;

public final class DemandProto {
    private static Descriptors.Descriptor internal_static_com_obdalin_idl_demand_DemandPublishRequest_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_demand_DemandPublishRequest_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_com_obdalin_idl_demand_DemandPublishResponse_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_demand_DemandPublishResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\u0013demand/demand.proto\u0012\u0016com.zanfuwu.idl.demand\u001a\u0017base/base_message.proto\"\u0089\u0001\n\u0014DemandPublishRequest\u0012/\n\u0004base\u0018\u0001 \u0001(\u000b2!.com.zanfuwu.idl.base.BaseRequest\u0012\u000e\n\u0006mobile\u0018\u0002 \u0001(\t\u0012\f\n\u0004name\u0018\u0003 \u0001(\t\u0012\u0013\n\u000bdescription\u0018\u0004 \u0001(\t\u0012\r\n\u0005voice\u0018\u0005 \u0001(\t\"I\n\u0015DemandPublishResponse\u00120\n\u0004base\u0018\u0001 \u0001(\u000b2\".com.zanfuwu.idl.base.BaseResponse2w\n\rDemandService\u0012f\n\u0007publish\u0012,.com.zanfuwu.idl.demand.DemandPublishRequest\u001a-.com.zanfuwu.idl.demand.DemandPublishRe",
                "sponseB\rB\u000bDemandProtob\u0006proto3"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                DemandProto.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        com.obdalin.idl.base.BaseMessage.getDescriptor(),
                }, assigner);
        internal_static_com_obdalin_idl_demand_DemandPublishRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(0);
        internal_static_com_obdalin_idl_demand_DemandPublishRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                internal_static_com_obdalin_idl_demand_DemandPublishRequest_descriptor,
                new String[]{"Base", "Mobile", "Name", "Description", "Voice",});
        internal_static_com_obdalin_idl_demand_DemandPublishResponse_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(1);
        internal_static_com_obdalin_idl_demand_DemandPublishResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                internal_static_com_obdalin_idl_demand_DemandPublishResponse_descriptor,
                new String[]{"Base",});
        com.obdalin.idl.base.BaseMessage.getDescriptor();
    }

    private DemandProto() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static final class DemandPublishRequest extends GeneratedMessage implements DemandProto.DemandPublishRequestOrBuilder {
        private static final DemandProto.DemandPublishRequest DEFAULT_INSTANCE = new DemandProto.DemandPublishRequest();
        public static final int BASE_FIELD_NUMBER = 1;
        public static final int MOBILE_FIELD_NUMBER = 2;
        public static final int NAME_FIELD_NUMBER = 3;
        public static final int DESCRIPTION_FIELD_NUMBER = 4;
        public static final int VOICE_FIELD_NUMBER = 5;
        private static final Parser<DemandProto.DemandPublishRequest> PARSER = new AbstractParser<DemandProto.DemandPublishRequest>() {
            public DemandProto.DemandPublishRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                try {
                    return new DemandProto.DemandPublishRequest(input, extensionRegistry);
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
        private BaseRequest base_;
        private volatile Object mobile_;
        private volatile Object name_;
        private volatile Object description_;
        private volatile Object voice_;
        private byte memoizedIsInitialized;

        private DemandPublishRequest() {
            this.memoizedIsInitialized = -1;
            this.mobile_ = "";
            this.name_ = "";
            this.description_ = "";
            this.voice_ = "";
        }

        private DemandPublishRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            try {
                boolean done = false;

                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            BaseRequest.Builder subBuilder = null;
                            if (this.base_ != null) {
                                subBuilder = this.base_.toBuilder();
                            }

                            this.base_ = (BaseRequest) input.readMessage(BaseRequest.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.base_);
                                this.base_ = subBuilder.buildPartial();
                            }
                            break;
                        case 18:
                            this.mobile_ = input.readStringRequireUtf8();
                            break;
                        case 26:
                            this.name_ = input.readStringRequireUtf8();
                            break;
                        case 34:
                            this.description_ = input.readStringRequireUtf8();
                            break;
                        case 42:
                            this.voice_ = input.readStringRequireUtf8();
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
                throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        private DemandPublishRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return DemandProto.internal_static_com_obdalin_idl_demand_DemandPublishRequest_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return DemandProto.internal_static_com_obdalin_idl_demand_DemandPublishRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(DemandProto.DemandPublishRequest.class, DemandProto.DemandPublishRequest.Builder.class);
        }

        public boolean hasBase() {
            return this.base_ != null;
        }

        public BaseRequest getBase() {
            return this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_;
        }

        public BaseRequestOrBuilder getBaseOrBuilder() {
            return this.getBase();
        }

        public String getMobile() {
            Object ref = this.mobile_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.mobile_ = s;
                return s;
            }
        }

        public ByteString getMobileBytes() {
            Object ref = this.mobile_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.mobile_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getName() {
            Object ref = this.name_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.name_ = s;
                return s;
            }
        }

        public ByteString getNameBytes() {
            Object ref = this.name_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getDescription() {
            Object ref = this.description_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.description_ = s;
                return s;
            }
        }

        public ByteString getDescriptionBytes() {
            Object ref = this.description_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.description_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getVoice() {
            Object ref = this.voice_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.voice_ = s;
                return s;
            }
        }

        public ByteString getVoiceBytes() {
            Object ref = this.voice_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.voice_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.base_ != null) {
                output.writeMessage(1, this.getBase());
            }

            if (!this.getMobileBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 2, this.mobile_);
            }

            if (!this.getNameBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 3, this.name_);
            }

            if (!this.getDescriptionBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 4, this.description_);
            }

            if (!this.getVoiceBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 5, this.voice_);
            }

        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.base_ != null) {
                    size += CodedOutputStream.computeMessageSize(1, this.getBase());
                }

                if (!this.getMobileBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(2, this.mobile_);
                }

                if (!this.getNameBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(3, this.name_);
                }

                if (!this.getDescriptionBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(4, this.description_);
                }

                if (!this.getVoiceBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(5, this.voice_);
                }

                this.memoizedSize = size;
                return size;
            }
        }

        public static DemandProto.DemandPublishRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishRequest) PARSER.parseFrom(data);
        }

        public static DemandProto.DemandPublishRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishRequest) PARSER.parseFrom(data, extensionRegistry);
        }

        public static DemandProto.DemandPublishRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishRequest) PARSER.parseFrom(data);
        }

        public static DemandProto.DemandPublishRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishRequest) PARSER.parseFrom(data, extensionRegistry);
        }

        public static DemandProto.DemandPublishRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishRequest) PARSER.parseFrom(input);
        }

        public static DemandProto.DemandPublishRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishRequest) PARSER.parseFrom(input, extensionRegistry);
        }

        public static DemandProto.DemandPublishRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishRequest) PARSER.parseDelimitedFrom(input);
        }

        public static DemandProto.DemandPublishRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishRequest) PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static DemandProto.DemandPublishRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishRequest) PARSER.parseFrom(input);
        }

        public static DemandProto.DemandPublishRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishRequest) PARSER.parseFrom(input, extensionRegistry);
        }

        public DemandPublishRequest.Builder newBuilderForType() {
            return newBuilder();
        }

        public static DemandPublishRequest.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static DemandPublishRequest.Builder newBuilder(DemandProto.DemandPublishRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public DemandPublishRequest.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new DemandPublishRequest.Builder() : (new DemandPublishRequest.Builder()).mergeFrom(this);
        }

        protected DemandPublishRequest.Builder newBuilderForType(BuilderParent parent) {
            DemandProto.DemandPublishRequest.Builder builder = new DemandPublishRequest.Builder(parent);
            return builder;
        }

        public DemandProto.DemandPublishRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static DemandProto.DemandPublishRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DemandProto.DemandPublishRequest> parser() {
            return PARSER;
        }

        public Parser<DemandProto.DemandPublishRequest> getParserForType() {
            return PARSER;
        }

        public static final class Builder extends GeneratedMessage.Builder<DemandPublishRequest.Builder> implements DemandProto.DemandPublishRequestOrBuilder {
            private BaseRequest base_;
            private SingleFieldBuilder<BaseRequest, com.obdalin.idl.base.BaseRequest.Builder, BaseRequestOrBuilder> baseBuilder_;
            private Object mobile_;
            private Object name_;
            private Object description_;
            private Object voice_;

            public static final Descriptors.Descriptor getDescriptor() {
                return DemandProto.internal_static_com_obdalin_idl_demand_DemandPublishRequest_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return DemandProto.internal_static_com_obdalin_idl_demand_DemandPublishRequest_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(DemandProto.DemandPublishRequest.class, DemandProto.DemandPublishRequest.Builder.class);
            }

            private Builder() {
                this.mobile_ = "";
                this.name_ = "";
                this.description_ = "";
                this.voice_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.mobile_ = "";
                this.name_ = "";
                this.description_ = "";
                this.voice_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    ;
                }

            }

            public DemandPublishRequest.Builder clear() {
                super.clear();
                if (this.baseBuilder_ == null) {
                    this.base_ = null;
                } else {
                    this.base_ = null;
                    this.baseBuilder_ = null;
                }

                this.mobile_ = "";
                this.name_ = "";
                this.description_ = "";
                this.voice_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return DemandProto.internal_static_com_obdalin_idl_demand_DemandPublishRequest_descriptor;
            }

            public DemandProto.DemandPublishRequest getDefaultInstanceForType() {
                return DemandProto.DemandPublishRequest.getDefaultInstance();
            }

            public DemandProto.DemandPublishRequest build() {
                DemandProto.DemandPublishRequest result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public DemandProto.DemandPublishRequest buildPartial() {
                DemandProto.DemandPublishRequest result = new DemandProto.DemandPublishRequest(this);
                if (this.baseBuilder_ == null) {
                    result.base_ = this.base_;
                } else {
                    result.base_ = this.baseBuilder_.build();
                }

                result.mobile_ = this.mobile_;
                result.name_ = this.name_;
                result.description_ = this.description_;
                result.voice_ = this.voice_;
                this.onBuilt();
                return result;
            }

            public DemandPublishRequest.Builder mergeFrom(Message other) {
                if (other instanceof DemandProto.DemandPublishRequest) {
                    return this.mergeFrom((DemandProto.DemandPublishRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public DemandPublishRequest.Builder mergeFrom(DemandProto.DemandPublishRequest other) {
                if (other == DemandProto.DemandPublishRequest.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasBase()) {
                        this.mergeBase(other.getBase());
                    }

                    if (!other.getMobile().isEmpty()) {
                        this.mobile_ = other.mobile_;
                        this.onChanged();
                    }

                    if (!other.getName().isEmpty()) {
                        this.name_ = other.name_;
                        this.onChanged();
                    }

                    if (!other.getDescription().isEmpty()) {
                        this.description_ = other.description_;
                        this.onChanged();
                    }

                    if (!other.getVoice().isEmpty()) {
                        this.voice_ = other.voice_;
                        this.onChanged();
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public DemandPublishRequest.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                DemandProto.DemandPublishRequest parsedMessage = null;
                try {
                    parsedMessage = (DemandProto.DemandPublishRequest) DemandProto.DemandPublishRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (DemandProto.DemandPublishRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasBase() {
                return this.baseBuilder_ != null || this.base_ != null;
            }

            public BaseRequest getBase() {
                if (this.baseBuilder_ == null) {
                    return this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_;
                } else {
                    return this.baseBuilder_.getMessage();
                }
            }

            public DemandPublishRequest.Builder setBase(BaseRequest value) {
                if (this.baseBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.base_ = value;
                    this.onChanged();
                } else {
                    this.baseBuilder_.setMessage(value);
                }

                return this;
            }

            public DemandPublishRequest.Builder setBase(com.obdalin.idl.base.BaseRequest.Builder builderForValue) {
                if (this.baseBuilder_ == null) {
                    this.base_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.baseBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public DemandPublishRequest.Builder mergeBase(BaseRequest value) {
                if (this.baseBuilder_ == null) {
                    if (this.base_ != null) {
                        this.base_ = BaseRequest.newBuilder(this.base_).mergeFrom(value).buildPartial();
                    } else {
                        this.base_ = value;
                    }

                    this.onChanged();
                } else {
                    this.baseBuilder_.mergeFrom(value);
                }

                return this;
            }

            public DemandPublishRequest.Builder clearBase() {
                if (this.baseBuilder_ == null) {
                    this.base_ = null;
                    this.onChanged();
                } else {
                    this.base_ = null;
                    this.baseBuilder_ = null;
                }

                return this;
            }

            public com.obdalin.idl.base.BaseRequest.Builder getBaseBuilder() {
                this.onChanged();
                return (com.obdalin.idl.base.BaseRequest.Builder) this.getBaseFieldBuilder().getBuilder();
            }

            public BaseRequestOrBuilder getBaseOrBuilder() {
                if (this.baseBuilder_ != null) {
                    return (BaseRequestOrBuilder) this.baseBuilder_.getMessageOrBuilder();
                } else {
                    return this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_;
                }
            }

            private SingleFieldBuilder<BaseRequest, com.obdalin.idl.base.BaseRequest.Builder, BaseRequestOrBuilder> getBaseFieldBuilder() {
                if (this.baseBuilder_ == null) {
                    this.baseBuilder_ = new SingleFieldBuilder<>(this.getBase(), this.getParentForChildren(), this.isClean());
                    this.base_ = null;
                }

                return this.baseBuilder_;
            }

            public String getMobile() {
                Object ref = this.mobile_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.mobile_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getMobileBytes() {
                Object ref = this.mobile_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.mobile_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public DemandPublishRequest.Builder setMobile(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.mobile_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public DemandPublishRequest.Builder clearMobile() {
                this.mobile_ = DemandProto.DemandPublishRequest.getDefaultInstance().getMobile();
                this.onChanged();
                return this;
            }

            public DemandPublishRequest.Builder setMobileBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.mobile_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public String getName() {
                Object ref = this.name_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.name_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getNameBytes() {
                Object ref = this.name_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.name_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public DemandPublishRequest.Builder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.name_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public DemandPublishRequest.Builder clearName() {
                this.name_ = DemandProto.DemandPublishRequest.getDefaultInstance().getName();
                this.onChanged();
                return this;
            }

            public DemandPublishRequest.Builder setNameBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.name_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public String getDescription() {
                Object ref = this.description_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.description_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getDescriptionBytes() {
                Object ref = this.description_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.description_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public DemandPublishRequest.Builder setDescription(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.description_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public DemandPublishRequest.Builder clearDescription() {
                this.description_ = DemandProto.DemandPublishRequest.getDefaultInstance().getDescription();
                this.onChanged();
                return this;
            }

            public DemandPublishRequest.Builder setDescriptionBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.description_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public String getVoice() {
                Object ref = this.voice_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.voice_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getVoiceBytes() {
                Object ref = this.voice_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.voice_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public DemandPublishRequest.Builder setVoice(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.voice_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public DemandPublishRequest.Builder clearVoice() {
                this.voice_ = DemandProto.DemandPublishRequest.getDefaultInstance().getVoice();
                this.onChanged();
                return this;
            }

            public DemandPublishRequest.Builder setVoiceBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.voice_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final DemandPublishRequest.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final DemandPublishRequest.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface DemandPublishRequestOrBuilder extends MessageOrBuilder {
        boolean hasBase();

        BaseRequest getBase();

        BaseRequestOrBuilder getBaseOrBuilder();

        String getMobile();

        ByteString getMobileBytes();

        String getName();

        ByteString getNameBytes();

        String getDescription();

        ByteString getDescriptionBytes();

        String getVoice();

        ByteString getVoiceBytes();
    }

    public static final class DemandPublishResponse extends GeneratedMessage implements DemandProto.DemandPublishResponseOrBuilder {
        private static final DemandProto.DemandPublishResponse DEFAULT_INSTANCE = new DemandProto.DemandPublishResponse();
        public static final int BASE_FIELD_NUMBER = 1;
        private static final Parser<DemandProto.DemandPublishResponse> PARSER = new AbstractParser<DemandProto.DemandPublishResponse>() {
            public DemandProto.DemandPublishResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                try {
                    return new DemandProto.DemandPublishResponse(input, extensionRegistry);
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
        private BaseResponse base_;
        private byte memoizedIsInitialized;

        private DemandPublishResponse() {
            this.memoizedIsInitialized = -1;
        }

        private DemandPublishResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            try {
                boolean done = false;

                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            BaseResponse.Builder subBuilder = null;
                            if (this.base_ != null) {
                                subBuilder = this.base_.toBuilder();
                            }

                            this.base_ = (BaseResponse) input.readMessage(BaseResponse.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.base_);
                                this.base_ = subBuilder.buildPartial();
                            }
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
                throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        private DemandPublishResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return DemandProto.internal_static_com_obdalin_idl_demand_DemandPublishResponse_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return DemandProto.internal_static_com_obdalin_idl_demand_DemandPublishResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(DemandProto.DemandPublishResponse.class, DemandProto.DemandPublishResponse.Builder.class);
        }

        public boolean hasBase() {
            return this.base_ != null;
        }

        public BaseResponse getBase() {
            return this.base_ == null ? BaseResponse.getDefaultInstance() : this.base_;
        }

        public BaseResponseOrBuilder getBaseOrBuilder() {
            return this.getBase();
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.base_ != null) {
                output.writeMessage(1, this.getBase());
            }

        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.base_ != null) {
                    size += CodedOutputStream.computeMessageSize(1, this.getBase());
                }

                this.memoizedSize = size;
                return size;
            }
        }

        public static DemandProto.DemandPublishResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishResponse) PARSER.parseFrom(data);
        }

        public static DemandProto.DemandPublishResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishResponse) PARSER.parseFrom(data, extensionRegistry);
        }

        public static DemandProto.DemandPublishResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishResponse) PARSER.parseFrom(data);
        }

        public static DemandProto.DemandPublishResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishResponse) PARSER.parseFrom(data, extensionRegistry);
        }

        public static DemandProto.DemandPublishResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishResponse) PARSER.parseFrom(input);
        }

        public static DemandProto.DemandPublishResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishResponse) PARSER.parseFrom(input, extensionRegistry);
        }

        public static DemandProto.DemandPublishResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishResponse) PARSER.parseDelimitedFrom(input);
        }

        public static DemandProto.DemandPublishResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishResponse) PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static DemandProto.DemandPublishResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishResponse) PARSER.parseFrom(input);
        }

        public static DemandProto.DemandPublishResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (DemandProto.DemandPublishResponse) PARSER.parseFrom(input, extensionRegistry);
        }

        public DemandPublishResponse.Builder newBuilderForType() {
            return newBuilder();
        }

        public static DemandPublishResponse.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static DemandPublishResponse.Builder newBuilder(DemandProto.DemandPublishResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public DemandPublishResponse.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new DemandPublishResponse.Builder() : (new DemandPublishResponse.Builder()).mergeFrom(this);
        }

        protected DemandPublishResponse.Builder newBuilderForType(BuilderParent parent) {
            DemandProto.DemandPublishResponse.Builder builder = new DemandPublishResponse.Builder(parent);
            return builder;
        }

        public DemandProto.DemandPublishResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static DemandProto.DemandPublishResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DemandProto.DemandPublishResponse> parser() {
            return PARSER;
        }

        public Parser<DemandProto.DemandPublishResponse> getParserForType() {
            return PARSER;
        }

        public static final class Builder extends GeneratedMessage.Builder<DemandPublishResponse.Builder> implements DemandProto.DemandPublishResponseOrBuilder {
            private BaseResponse base_;
            private SingleFieldBuilder<BaseResponse, com.obdalin.idl.base.BaseResponse.Builder, BaseResponseOrBuilder> baseBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return DemandProto.internal_static_com_obdalin_idl_demand_DemandPublishResponse_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return DemandProto.internal_static_com_obdalin_idl_demand_DemandPublishResponse_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(DemandProto.DemandPublishResponse.class, DemandProto.DemandPublishResponse.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    ;
                }

            }

            public DemandPublishResponse.Builder clear() {
                super.clear();
                if (this.baseBuilder_ == null) {
                    this.base_ = null;
                } else {
                    this.base_ = null;
                    this.baseBuilder_ = null;
                }

                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return DemandProto.internal_static_com_obdalin_idl_demand_DemandPublishResponse_descriptor;
            }

            public DemandProto.DemandPublishResponse getDefaultInstanceForType() {
                return DemandProto.DemandPublishResponse.getDefaultInstance();
            }

            public DemandProto.DemandPublishResponse build() {
                DemandProto.DemandPublishResponse result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public DemandProto.DemandPublishResponse buildPartial() {
                DemandProto.DemandPublishResponse result = new DemandProto.DemandPublishResponse(this);
                if (this.baseBuilder_ == null) {
                    result.base_ = this.base_;
                } else {
                    result.base_ = this.baseBuilder_.build();
                }

                this.onBuilt();
                return result;
            }

            public DemandPublishResponse.Builder mergeFrom(Message other) {
                if (other instanceof DemandProto.DemandPublishResponse) {
                    return this.mergeFrom((DemandProto.DemandPublishResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public DemandPublishResponse.Builder mergeFrom(DemandProto.DemandPublishResponse other) {
                if (other == DemandProto.DemandPublishResponse.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasBase()) {
                        this.mergeBase(other.getBase());
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public DemandPublishResponse.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                DemandProto.DemandPublishResponse parsedMessage = null;
                try {
                    parsedMessage = (DemandProto.DemandPublishResponse) DemandProto.DemandPublishResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (DemandProto.DemandPublishResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasBase() {
                return this.baseBuilder_ != null || this.base_ != null;
            }

            public BaseResponse getBase() {
                if (this.baseBuilder_ == null) {
                    return this.base_ == null ? BaseResponse.getDefaultInstance() : this.base_;
                } else {
                    return this.baseBuilder_.getMessage();
                }
            }

            public DemandPublishResponse.Builder setBase(BaseResponse value) {
                if (this.baseBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.base_ = value;
                    this.onChanged();
                } else {
                    this.baseBuilder_.setMessage(value);
                }

                return this;
            }

            public DemandPublishResponse.Builder setBase(com.obdalin.idl.base.BaseResponse.Builder builderForValue) {
                if (this.baseBuilder_ == null) {
                    this.base_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.baseBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public DemandPublishResponse.Builder mergeBase(BaseResponse value) {
                if (this.baseBuilder_ == null) {
                    if (this.base_ != null) {
                        this.base_ = BaseResponse.newBuilder(this.base_).mergeFrom(value).buildPartial();
                    } else {
                        this.base_ = value;
                    }

                    this.onChanged();
                } else {
                    this.baseBuilder_.mergeFrom(value);
                }

                return this;
            }

            public DemandPublishResponse.Builder clearBase() {
                if (this.baseBuilder_ == null) {
                    this.base_ = null;
                    this.onChanged();
                } else {
                    this.base_ = null;
                    this.baseBuilder_ = null;
                }

                return this;
            }

            public com.obdalin.idl.base.BaseResponse.Builder getBaseBuilder() {
                this.onChanged();
                return (com.obdalin.idl.base.BaseResponse.Builder) this.getBaseFieldBuilder().getBuilder();
            }

            public BaseResponseOrBuilder getBaseOrBuilder() {
                if (this.baseBuilder_ != null) {
                    return (BaseResponseOrBuilder) this.baseBuilder_.getMessageOrBuilder();
                } else {
                    return this.base_ == null ? BaseResponse.getDefaultInstance() : this.base_;
                }
            }

            private SingleFieldBuilder<BaseResponse, com.obdalin.idl.base.BaseResponse.Builder, BaseResponseOrBuilder> getBaseFieldBuilder() {
                if (this.baseBuilder_ == null) {
                    this.baseBuilder_ = new SingleFieldBuilder<>(this.getBase(), this.getParentForChildren(), this.isClean());
                    this.base_ = null;
                }

                return this.baseBuilder_;
            }

            public final DemandPublishResponse.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final DemandPublishResponse.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface DemandPublishResponseOrBuilder extends MessageOrBuilder {
        boolean hasBase();

        BaseResponse getBase();

        BaseResponseOrBuilder getBaseOrBuilder();
    }
}
