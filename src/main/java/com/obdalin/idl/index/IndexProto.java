package com.obdalin.idl.index;

import com.google.protobuf.AbstractMessageLite;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IndexProto {
    private static Descriptors.FileDescriptor descriptor;
    private static Descriptors.Descriptor internal_static_com_obdalin_idl_index_IndexRequest_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_index_IndexRequest_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_com_obdalin_idl_index_IndexResponse_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_index_IndexResponse_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_com_obdalin_idl_index_SellerIndexBanner_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_index_SellerIndexBanner_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_com_obdalin_idl_index_DataToday_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_index_DataToday_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_com_obdalin_idl_index_TradeVolumeRequest_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_index_TradeVolumeRequest_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_com_obdalin_idl_index_TradeVolumeResponse_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_index_TradeVolumeResponse_fieldAccessorTable;

    static {
        String[] descriptorData = {"\n\u0011index/index.proto\u0012\u0015com.zanfuwu.idl.index\u001a\u0017base/base_message.proto\"?\n\fIndexRequest\u0012/\n\u0004base\u0018\u0001 \u0001(\u000b2!.com.zanfuwu.idl.base.BaseRequest\"\u00d5\u0001\n\rIndexResponse\u00120\n\u0004base\u0018\u0001 \u0001(\u000b2\".com.zanfuwu.idl.base.BaseResponse\u0012E\n\u0013seller_index_banner\u0018\u0002 \u0003(\u000b2(.com.zanfuwu.idl.index.SellerIndexBanner\u00124\n\ndata_today\u0018\u0003 \u0003(\u000b2 .com.zanfuwu.idl.index.DataToday\u0012\u0015\n\rorder_new_num\u0018\u0004 \u0001(\u0005\":\n\u0011SellerIndexBanner\u0012\n\n\u0002id\u0018\u0001 \u0001(\u0005\u0012\u000b\n\u0003img\u0018\u0002 \u0001(\t\u0012\f\n\u0004li",
                "nk\u0018\u0003 \u0001(\t\"&\n\tDataToday\u0012\u000b\n\u0003num\u0018\u0001 \u0001(\u0005\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\"E\n\u0012TradeVolumeRequest\u0012/\n\u0004base\u0018\u0001 \u0001(\u000b2!.com.zanfuwu.idl.base.BaseRequest\"l\n\u0013TradeVolumeResponse\u00120\n\u0004base\u0018\u0001 \u0001(\u000b2\".com.zanfuwu.idl.base.BaseResponse\u0012\u000e\n\u0006volume\u0018\u0002 \u0001(\t\u0012\u0013\n\u000bdescription\u0018\u0003 \u0001(\t2\u00c8\u0001\n\fIndexService\u0012R\n\u0005index\u0012#.com.zanfuwu.idl.index.IndexRequest\u001a$.com.zanfuwu.idl.index.IndexResponse\u0012d\n\u000btradeVolume\u0012).com.zanfuwu.idl.index.TradeVolumeRequest\u001a*.com.zanfu",
                "wu.idl.index.TradeVolumeResponseB\fB\nIndexProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                IndexProto.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{BaseMessage.getDescriptor()}, assigner);
        internal_static_com_obdalin_idl_index_IndexRequest_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_com_obdalin_idl_index_IndexRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_obdalin_idl_index_IndexRequest_descriptor, new String[]{"Base"});
        internal_static_com_obdalin_idl_index_IndexResponse_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_com_obdalin_idl_index_IndexResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_obdalin_idl_index_IndexResponse_descriptor, new String[]{"Base", "SellerIndexBanner", "DataToday", "OrderNewNum"});
        internal_static_com_obdalin_idl_index_SellerIndexBanner_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_com_obdalin_idl_index_SellerIndexBanner_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_obdalin_idl_index_SellerIndexBanner_descriptor, new String[]{"Id", "Img", "Link"});
        internal_static_com_obdalin_idl_index_DataToday_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_com_obdalin_idl_index_DataToday_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_obdalin_idl_index_DataToday_descriptor, new String[]{"Num", "Name"});
        internal_static_com_obdalin_idl_index_TradeVolumeRequest_descriptor = getDescriptor().getMessageTypes().get(4);
        internal_static_com_obdalin_idl_index_TradeVolumeRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_obdalin_idl_index_TradeVolumeRequest_descriptor, new String[]{"Base"});
        internal_static_com_obdalin_idl_index_TradeVolumeResponse_descriptor = getDescriptor().getMessageTypes().get(5);
        internal_static_com_obdalin_idl_index_TradeVolumeResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_obdalin_idl_index_TradeVolumeResponse_descriptor, new String[]{"Base", "Volume", "Description"});
        BaseMessage.getDescriptor();
    }

    private IndexProto() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public interface IndexRequestOrBuilder extends MessageOrBuilder {
        BaseRequest getBase();

        BaseRequestOrBuilder getBaseOrBuilder();

        boolean hasBase();
    }

    public interface IndexResponseOrBuilder extends MessageOrBuilder {
        BaseResponse getBase();

        BaseResponseOrBuilder getBaseOrBuilder();

        DataToday getDataToday(int index);

        int getDataTodayCount();

        List<DataToday> getDataTodayList();

        DataTodayOrBuilder getDataTodayOrBuilder(int index);

        List<? extends DataTodayOrBuilder> getDataTodayOrBuilderList();

        int getOrderNewNum();

        SellerIndexBanner getSellerIndexBanner(int index);

        int getSellerIndexBannerCount();

        List<SellerIndexBanner> getSellerIndexBannerList();

        SellerIndexBannerOrBuilder getSellerIndexBannerOrBuilder(int index);

        List<? extends SellerIndexBannerOrBuilder> getSellerIndexBannerOrBuilderList();

        boolean hasBase();
    }

    public interface SellerIndexBannerOrBuilder extends MessageOrBuilder {
        int getId();

        String getImg();

        ByteString getImgBytes();

        String getLink();

        ByteString getLinkBytes();
    }

    public interface DataTodayOrBuilder extends MessageOrBuilder {
        String getName();

        ByteString getNameBytes();

        int getNum();
    }

    public interface TradeVolumeRequestOrBuilder extends MessageOrBuilder {
        BaseRequest getBase();

        BaseRequestOrBuilder getBaseOrBuilder();

        boolean hasBase();
    }

    public interface TradeVolumeResponseOrBuilder extends MessageOrBuilder {
        BaseResponse getBase();

        BaseResponseOrBuilder getBaseOrBuilder();

        String getDescription();

        ByteString getDescriptionBytes();

        String getVolume();

        ByteString getVolumeBytes();

        boolean hasBase();
    }

    public static final class IndexRequest extends GeneratedMessage implements IndexRequestOrBuilder {
        private static final IndexRequest DEFAULT_INSTANCE = new IndexRequest();
        private static final long serialVersionUID = 0L;
        private static final Parser<IndexRequest> PARSER = new AbstractParser<IndexRequest>() {
            public IndexRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                try {
                    return new IndexRequest(input, extensionRegistry);
                } catch (RuntimeException e) {
                    if (e.getCause() instanceof InvalidProtocolBufferException) {
                        throw (InvalidProtocolBufferException) e.getCause();
                    } else {
                        throw e;
                    }
                }
            }
        };
        public static final int BASE_FIELD_NUMBER = 1;

        private BaseRequest base_;
        private byte memoizedIsInitialized = -1;

        private IndexRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private IndexRequest() {
        }

        private IndexRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();

            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    BaseRequest.Builder subBuilder;
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            subBuilder = null;
                            if (this.base_ != null) {
                                subBuilder = this.base_.toBuilder();
                            }

                            this.base_ = input.readMessage(BaseRequest.parser(), extensionRegistry);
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

        public static final Descriptors.Descriptor getDescriptor() {
            return IndexProto.internal_static_com_obdalin_idl_index_IndexRequest_descriptor;
        }

        public static IndexRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<IndexRequest> parser() {
            return PARSER;
        }

        public static IndexRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static IndexRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static IndexRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static IndexRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static IndexRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static IndexRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static IndexRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static IndexRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static IndexRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static IndexRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static IndexRequest.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static IndexRequest.Builder newBuilder(IndexRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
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

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return IndexProto.internal_static_com_obdalin_idl_index_IndexRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(IndexRequest.class, IndexRequest.Builder.class);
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

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public IndexRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Parser<IndexRequest> getParserForType() {
            return PARSER;
        }

        public IndexRequest.Builder newBuilderForType() {
            return newBuilder();
        }

        protected IndexRequest.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new IndexRequest.Builder(parent);
        }

        public IndexRequest.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new IndexRequest.Builder() : (new IndexRequest.Builder()).mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessage.Builder<IndexRequest.Builder> implements IndexRequestOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return IndexProto.internal_static_com_obdalin_idl_index_IndexRequest_descriptor;
            }

            private BaseRequest base_ = null;
            private SingleFieldBuilder<BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder> baseBuilder_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return IndexProto.internal_static_com_obdalin_idl_index_IndexRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(IndexRequest.class, IndexRequest.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }

            }

            public IndexRequest.Builder clear() {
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
                return IndexProto.internal_static_com_obdalin_idl_index_IndexRequest_descriptor;
            }

            public IndexRequest getDefaultInstanceForType() {
                return IndexRequest.getDefaultInstance();
            }

            public IndexRequest build() {
                IndexRequest result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public IndexRequest buildPartial() {
                IndexRequest result = new IndexRequest(this);
                if (this.baseBuilder_ == null) {
                    result.base_ = this.base_;
                } else {
                    result.base_ = this.baseBuilder_.build();
                }

                this.onBuilt();
                return result;
            }

            public IndexRequest.Builder mergeFrom(Message other) {
                if (other instanceof IndexRequest) {
                    return this.mergeFrom((IndexRequest)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public IndexRequest.Builder mergeFrom(IndexRequest other) {
                if (other == IndexRequest.getDefaultInstance()) {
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

            public IndexRequest.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                IndexRequest parsedMessage = null;

                try {
                    parsedMessage = (IndexRequest)IndexRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IndexRequest)e.getUnfinishedMessage();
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

            public IndexRequest.Builder setBase(BaseRequest value) {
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

            public IndexRequest.Builder setBase(BaseRequest.Builder builderForValue) {
                if (this.baseBuilder_ == null) {
                    this.base_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.baseBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public IndexRequest.Builder mergeBase(BaseRequest value) {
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

            public IndexRequest.Builder clearBase() {
                if (this.baseBuilder_ == null) {
                    this.base_ = null;
                    this.onChanged();
                } else {
                    this.base_ = null;
                    this.baseBuilder_ = null;
                }

                return this;
            }

            public BaseRequest.Builder getBaseBuilder() {
                this.onChanged();
                return (BaseRequest.Builder)this.getBaseFieldBuilder().getBuilder();
            }

            public BaseRequestOrBuilder getBaseOrBuilder() {
                return this.baseBuilder_ != null ? this.baseBuilder_.getMessageOrBuilder() : (this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_);
            }

            private SingleFieldBuilder<BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder> getBaseFieldBuilder() {
                if (this.baseBuilder_ == null) {
                    this.baseBuilder_ = new SingleFieldBuilder(this.getBase(), this.getParentForChildren(), this.isClean());
                    this.base_ = null;
                }

                return this.baseBuilder_;
            }

            public final IndexRequest.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final IndexRequest.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public static final class IndexResponse extends GeneratedMessage implements IndexResponseOrBuilder {
        private static final IndexResponse DEFAULT_INSTANCE = new IndexResponse();
        private static final long serialVersionUID = 0L;
        private static final Parser<IndexResponse> PARSER = new AbstractParser<IndexResponse>() {
            public IndexResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                try {
                    return new IndexResponse(input, extensionRegistry);
                } catch (RuntimeException e) {
                    if (e.getCause() instanceof InvalidProtocolBufferException) {
                        throw (InvalidProtocolBufferException) e.getCause();
                    } else {
                        throw e;
                    }
                }
            }
        };
        public static final int BASE_FIELD_NUMBER = 1;
        public static final int SELLER_INDEX_BANNER_FIELD_NUMBER = 2;
        public static final int DATA_TODAY_FIELD_NUMBER = 3;
        public static final int ORDER_NEW_NUM_FIELD_NUMBER = 4;

        private int bitField0_;
        private BaseResponse base_;
        private List<SellerIndexBanner> sellerIndexBanner_;
        private List<DataToday> dataToday_;
        private int orderNewNum_;
        private byte memoizedIsInitialized = -1;

        private IndexResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private IndexResponse() {
            this.sellerIndexBanner_ = Collections.emptyList();
            this.dataToday_ = Collections.emptyList();
            this.orderNewNum_ = 0;
        }

        private IndexResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();

            int mutable_bitField0_ = 0;
            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    BaseResponse.Builder subBuilder;
                    switch(tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        subBuilder = null;
                        if (this.base_ != null) {
                            subBuilder = this.base_.toBuilder();
                        }

                        this.base_ = input.readMessage(BaseResponse.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.base_);
                            this.base_ = subBuilder.buildPartial();
                        }
                        break;
                    case 18:
                        if ((mutable_bitField0_ & 2) != 2) {
                            this.sellerIndexBanner_ = new ArrayList();
                            mutable_bitField0_ |= 2;
                        }

                        this.sellerIndexBanner_.add(input.readMessage(SellerIndexBanner.parser(), extensionRegistry));
                        break;
                    case 26:
                        if ((mutable_bitField0_ & 4) != 4) {
                            this.dataToday_ = new ArrayList();
                            mutable_bitField0_ |= 4;
                        }

                        this.dataToday_.add(input.readMessage(DataToday.parser(), extensionRegistry));
                        break;
                    case 32:
                        this.orderNewNum_ = input.readInt32();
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
                if ((mutable_bitField0_ & 2) == 2) {
                    this.sellerIndexBanner_ = Collections.unmodifiableList(this.sellerIndexBanner_);
                }

                if ((mutable_bitField0_ & 4) == 4) {
                    this.dataToday_ = Collections.unmodifiableList(this.dataToday_);
                }

                this.makeExtensionsImmutable();
            }

        }

        public static final Descriptors.Descriptor getDescriptor() {
            return IndexProto.internal_static_com_obdalin_idl_index_IndexResponse_descriptor;
        }

        public static IndexResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<IndexResponse> parser() {
            return PARSER;
        }

        public static IndexResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static IndexResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static IndexResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static IndexResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static IndexResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static IndexResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static IndexResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static IndexResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static IndexResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static IndexResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static IndexResponse.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static IndexResponse.Builder newBuilder(IndexResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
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

        public List<SellerIndexBanner> getSellerIndexBannerList() {
            return this.sellerIndexBanner_;
        }

        public List<? extends SellerIndexBannerOrBuilder> getSellerIndexBannerOrBuilderList() {
            return this.sellerIndexBanner_;
        }

        public int getSellerIndexBannerCount() {
            return this.sellerIndexBanner_.size();
        }

        public SellerIndexBanner getSellerIndexBanner(int index) {
            return this.sellerIndexBanner_.get(index);
        }

        public SellerIndexBannerOrBuilder getSellerIndexBannerOrBuilder(int index) {
            return this.sellerIndexBanner_.get(index);
        }

        public List<DataToday> getDataTodayList() {
            return this.dataToday_;
        }

        public List<? extends DataTodayOrBuilder> getDataTodayOrBuilderList() {
            return this.dataToday_;
        }

        public int getDataTodayCount() {
            return this.dataToday_.size();
        }

        public DataToday getDataToday(int index) {
            return this.dataToday_.get(index);
        }

        public DataTodayOrBuilder getDataTodayOrBuilder(int index) {
            return this.dataToday_.get(index);
        }

        public int getOrderNewNum() {
            return this.orderNewNum_;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return IndexProto.internal_static_com_obdalin_idl_index_IndexResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(IndexResponse.class, IndexResponse.Builder.class);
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

            for(int i = 0; i < this.sellerIndexBanner_.size(); ++i) {
                output.writeMessage(2, this.sellerIndexBanner_.get(i));
            }

            for(int i = 0; i < this.dataToday_.size(); ++i) {
                output.writeMessage(3, this.dataToday_.get(i));
            }

            if (this.orderNewNum_ != 0) {
                output.writeInt32(4, this.orderNewNum_);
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

                for(int i = 0; i < this.sellerIndexBanner_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(2, this.sellerIndexBanner_.get(i));
                }

                for(int i = 0; i < this.dataToday_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(3, this.dataToday_.get(i));
                }

                if (this.orderNewNum_ != 0) {
                    size += CodedOutputStream.computeInt32Size(4, this.orderNewNum_);
                }

                this.memoizedSize = size;
                return size;
            }
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public IndexResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Parser<IndexResponse> getParserForType() {
            return PARSER;
        }

        public IndexResponse.Builder newBuilderForType() {
            return newBuilder();
        }

        protected IndexResponse.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new IndexResponse.Builder(parent);
        }

        public IndexResponse.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new IndexResponse.Builder() : (new IndexResponse.Builder()).mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessage.Builder<IndexResponse.Builder> implements IndexResponseOrBuilder {
            private int bitField0_;
            private BaseResponse base_ = null;
            private SingleFieldBuilder<BaseResponse, BaseResponse.Builder, BaseResponseOrBuilder> baseBuilder_;
            private List<SellerIndexBanner> sellerIndexBanner_ = Collections.emptyList();
            private RepeatedFieldBuilder<SellerIndexBanner, SellerIndexBanner.Builder, SellerIndexBannerOrBuilder> sellerIndexBannerBuilder_;
            private List<DataToday> dataToday_ = Collections.emptyList();
            private RepeatedFieldBuilder<DataToday, DataToday.Builder, DataTodayOrBuilder> dataTodayBuilder_;
            private int orderNewNum_;

            public static final Descriptors.Descriptor getDescriptor() {
                return IndexProto.internal_static_com_obdalin_idl_index_IndexResponse_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return IndexProto.internal_static_com_obdalin_idl_index_IndexResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(IndexResponse.class, IndexResponse.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    this.getSellerIndexBannerFieldBuilder();
                    this.getDataTodayFieldBuilder();
                }

            }

            public IndexResponse.Builder clear() {
                super.clear();
                if (this.baseBuilder_ == null) {
                    this.base_ = null;
                } else {
                    this.base_ = null;
                    this.baseBuilder_ = null;
                }

                if (this.sellerIndexBannerBuilder_ == null) {
                    this.sellerIndexBanner_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                } else {
                    this.sellerIndexBannerBuilder_.clear();
                }

                if (this.dataTodayBuilder_ == null) {
                    this.dataToday_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                } else {
                    this.dataTodayBuilder_.clear();
                }

                this.orderNewNum_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return IndexProto.internal_static_com_obdalin_idl_index_IndexResponse_descriptor;
            }

            public IndexResponse getDefaultInstanceForType() {
                return IndexResponse.getDefaultInstance();
            }

            public IndexResponse build() {
                IndexResponse result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public IndexResponse buildPartial() {
                IndexResponse result = new IndexResponse(this);
                int from_bitField0_ = this.bitField0_;
                if (this.baseBuilder_ == null) {
                    result.base_ = this.base_;
                } else {
                    result.base_ = this.baseBuilder_.build();
                }

                if (this.sellerIndexBannerBuilder_ == null) {
                    if ((this.bitField0_ & 2) == 2) {
                        this.sellerIndexBanner_ = Collections.unmodifiableList(this.sellerIndexBanner_);
                        this.bitField0_ &= -3;
                    }

                    result.sellerIndexBanner_ = this.sellerIndexBanner_;
                } else {
                    result.sellerIndexBanner_ = this.sellerIndexBannerBuilder_.build();
                }

                if (this.dataTodayBuilder_ == null) {
                    if ((this.bitField0_ & 4) == 4) {
                        this.dataToday_ = Collections.unmodifiableList(this.dataToday_);
                        this.bitField0_ &= -5;
                    }

                    result.dataToday_ = this.dataToday_;
                } else {
                    result.dataToday_ = this.dataTodayBuilder_.build();
                }

                result.orderNewNum_ = this.orderNewNum_;
                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            public IndexResponse.Builder mergeFrom(Message other) {
                if (other instanceof IndexResponse) {
                    return this.mergeFrom((IndexResponse)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public IndexResponse.Builder mergeFrom(IndexResponse other) {
                if (other == IndexResponse.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasBase()) {
                        this.mergeBase(other.getBase());
                    }

                    if (this.sellerIndexBannerBuilder_ == null) {
                        if (!other.sellerIndexBanner_.isEmpty()) {
                            if (this.sellerIndexBanner_.isEmpty()) {
                                this.sellerIndexBanner_ = other.sellerIndexBanner_;
                                this.bitField0_ &= -3;
                            } else {
                                this.ensureSellerIndexBannerIsMutable();
                                this.sellerIndexBanner_.addAll(other.sellerIndexBanner_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.sellerIndexBanner_.isEmpty()) {
                        if (this.sellerIndexBannerBuilder_.isEmpty()) {
                            this.sellerIndexBannerBuilder_.dispose();
                            this.sellerIndexBannerBuilder_ = null;
                            this.sellerIndexBanner_ = other.sellerIndexBanner_;
                            this.bitField0_ &= -3;
                            this.sellerIndexBannerBuilder_ = IndexResponse.alwaysUseFieldBuilders ? this.getSellerIndexBannerFieldBuilder() : null;
                        } else {
                            this.sellerIndexBannerBuilder_.addAllMessages(other.sellerIndexBanner_);
                        }
                    }

                    if (this.dataTodayBuilder_ == null) {
                        if (!other.dataToday_.isEmpty()) {
                            if (this.dataToday_.isEmpty()) {
                                this.dataToday_ = other.dataToday_;
                                this.bitField0_ &= -5;
                            } else {
                                this.ensureDataTodayIsMutable();
                                this.dataToday_.addAll(other.dataToday_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.dataToday_.isEmpty()) {
                        if (this.dataTodayBuilder_.isEmpty()) {
                            this.dataTodayBuilder_.dispose();
                            this.dataTodayBuilder_ = null;
                            this.dataToday_ = other.dataToday_;
                            this.bitField0_ &= -5;
                            this.dataTodayBuilder_ = IndexResponse.alwaysUseFieldBuilders ? this.getDataTodayFieldBuilder() : null;
                        } else {
                            this.dataTodayBuilder_.addAllMessages(other.dataToday_);
                        }
                    }

                    if (other.getOrderNewNum() != 0) {
                        this.setOrderNewNum(other.getOrderNewNum());
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public IndexResponse.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                IndexResponse parsedMessage = null;

                try {
                    parsedMessage = (IndexResponse)IndexResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IndexResponse)e.getUnfinishedMessage();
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

            public IndexResponse.Builder setBase(BaseResponse value) {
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

            public IndexResponse.Builder setBase(BaseResponse.Builder builderForValue) {
                if (this.baseBuilder_ == null) {
                    this.base_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.baseBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public IndexResponse.Builder mergeBase(BaseResponse value) {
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

            public IndexResponse.Builder clearBase() {
                if (this.baseBuilder_ == null) {
                    this.base_ = null;
                    this.onChanged();
                } else {
                    this.base_ = null;
                    this.baseBuilder_ = null;
                }

                return this;
            }

            public BaseResponse.Builder getBaseBuilder() {
                this.onChanged();
                return (BaseResponse.Builder)this.getBaseFieldBuilder().getBuilder();
            }

            public BaseResponseOrBuilder getBaseOrBuilder() {
                return this.baseBuilder_ != null ? this.baseBuilder_.getMessageOrBuilder() : (this.base_ == null ? BaseResponse.getDefaultInstance() : this.base_);
            }

            private SingleFieldBuilder<BaseResponse, BaseResponse.Builder, BaseResponseOrBuilder> getBaseFieldBuilder() {
                if (this.baseBuilder_ == null) {
                    this.baseBuilder_ = new SingleFieldBuilder(this.getBase(), this.getParentForChildren(), this.isClean());
                    this.base_ = null;
                }

                return this.baseBuilder_;
            }

            private void ensureSellerIndexBannerIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.sellerIndexBanner_ = new ArrayList(this.sellerIndexBanner_);
                    this.bitField0_ |= 2;
                }

            }

            public List<SellerIndexBanner> getSellerIndexBannerList() {
                return this.sellerIndexBannerBuilder_ == null ? Collections.unmodifiableList(this.sellerIndexBanner_) : this.sellerIndexBannerBuilder_.getMessageList();
            }

            public int getSellerIndexBannerCount() {
                return this.sellerIndexBannerBuilder_ == null ? this.sellerIndexBanner_.size() : this.sellerIndexBannerBuilder_.getCount();
            }

            public SellerIndexBanner getSellerIndexBanner(int index) {
                return this.sellerIndexBannerBuilder_ == null ? this.sellerIndexBanner_.get(index) : this.sellerIndexBannerBuilder_.getMessage(index);
            }

            public IndexResponse.Builder setSellerIndexBanner(int index, SellerIndexBanner value) {
                if (this.sellerIndexBannerBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureSellerIndexBannerIsMutable();
                    this.sellerIndexBanner_.set(index, value);
                    this.onChanged();
                } else {
                    this.sellerIndexBannerBuilder_.setMessage(index, value);
                }

                return this;
            }

            public IndexResponse.Builder setSellerIndexBanner(int index, SellerIndexBanner.Builder builderForValue) {
                if (this.sellerIndexBannerBuilder_ == null) {
                    this.ensureSellerIndexBannerIsMutable();
                    this.sellerIndexBanner_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.sellerIndexBannerBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public IndexResponse.Builder addSellerIndexBanner(SellerIndexBanner value) {
                if (this.sellerIndexBannerBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureSellerIndexBannerIsMutable();
                    this.sellerIndexBanner_.add(value);
                    this.onChanged();
                } else {
                    this.sellerIndexBannerBuilder_.addMessage(value);
                }

                return this;
            }

            public IndexResponse.Builder addSellerIndexBanner(int index, SellerIndexBanner value) {
                if (this.sellerIndexBannerBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureSellerIndexBannerIsMutable();
                    this.sellerIndexBanner_.add(index, value);
                    this.onChanged();
                } else {
                    this.sellerIndexBannerBuilder_.addMessage(index, value);
                }

                return this;
            }

            public IndexResponse.Builder addSellerIndexBanner(SellerIndexBanner.Builder builderForValue) {
                if (this.sellerIndexBannerBuilder_ == null) {
                    this.ensureSellerIndexBannerIsMutable();
                    this.sellerIndexBanner_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.sellerIndexBannerBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public IndexResponse.Builder addSellerIndexBanner(int index, SellerIndexBanner.Builder builderForValue) {
                if (this.sellerIndexBannerBuilder_ == null) {
                    this.ensureSellerIndexBannerIsMutable();
                    this.sellerIndexBanner_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.sellerIndexBannerBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public IndexResponse.Builder addAllSellerIndexBanner(Iterable<? extends SellerIndexBanner> values) {
                if (this.sellerIndexBannerBuilder_ == null) {
                    this.ensureSellerIndexBannerIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.sellerIndexBanner_);
                    this.onChanged();
                } else {
                    this.sellerIndexBannerBuilder_.addAllMessages(values);
                }

                return this;
            }

            public IndexResponse.Builder clearSellerIndexBanner() {
                if (this.sellerIndexBannerBuilder_ == null) {
                    this.sellerIndexBanner_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                    this.onChanged();
                } else {
                    this.sellerIndexBannerBuilder_.clear();
                }

                return this;
            }

            public IndexResponse.Builder removeSellerIndexBanner(int index) {
                if (this.sellerIndexBannerBuilder_ == null) {
                    this.ensureSellerIndexBannerIsMutable();
                    this.sellerIndexBanner_.remove(index);
                    this.onChanged();
                } else {
                    this.sellerIndexBannerBuilder_.remove(index);
                }

                return this;
            }

            public SellerIndexBanner.Builder getSellerIndexBannerBuilder(int index) {
                return (SellerIndexBanner.Builder)this.getSellerIndexBannerFieldBuilder().getBuilder(index);
            }

            public SellerIndexBannerOrBuilder getSellerIndexBannerOrBuilder(int index) {
                return this.sellerIndexBannerBuilder_ == null ? this.sellerIndexBanner_.get(index) : this.sellerIndexBannerBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends SellerIndexBannerOrBuilder> getSellerIndexBannerOrBuilderList() {
                return this.sellerIndexBannerBuilder_ != null ? this.sellerIndexBannerBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.sellerIndexBanner_);
            }

            public SellerIndexBanner.Builder addSellerIndexBannerBuilder() {
                return (SellerIndexBanner.Builder)this.getSellerIndexBannerFieldBuilder().addBuilder(SellerIndexBanner.getDefaultInstance());
            }

            public SellerIndexBanner.Builder addSellerIndexBannerBuilder(int index) {
                return (SellerIndexBanner.Builder)this.getSellerIndexBannerFieldBuilder().addBuilder(index, SellerIndexBanner.getDefaultInstance());
            }

            public List<SellerIndexBanner.Builder> getSellerIndexBannerBuilderList() {
                return this.getSellerIndexBannerFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilder<SellerIndexBanner, SellerIndexBanner.Builder, SellerIndexBannerOrBuilder> getSellerIndexBannerFieldBuilder() {
                if (this.sellerIndexBannerBuilder_ == null) {
                    this.sellerIndexBannerBuilder_ = new RepeatedFieldBuilder(this.sellerIndexBanner_, (this.bitField0_ & 2) == 2, this.getParentForChildren(), this.isClean());
                    this.sellerIndexBanner_ = null;
                }

                return this.sellerIndexBannerBuilder_;
            }

            private void ensureDataTodayIsMutable() {
                if ((this.bitField0_ & 4) != 4) {
                    this.dataToday_ = new ArrayList(this.dataToday_);
                    this.bitField0_ |= 4;
                }

            }

            public List<DataToday> getDataTodayList() {
                return this.dataTodayBuilder_ == null ? Collections.unmodifiableList(this.dataToday_) : this.dataTodayBuilder_.getMessageList();
            }

            public int getDataTodayCount() {
                return this.dataTodayBuilder_ == null ? this.dataToday_.size() : this.dataTodayBuilder_.getCount();
            }

            public DataToday getDataToday(int index) {
                return this.dataTodayBuilder_ == null ? this.dataToday_.get(index) : this.dataTodayBuilder_.getMessage(index);
            }

            public IndexResponse.Builder setDataToday(int index, DataToday value) {
                if (this.dataTodayBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureDataTodayIsMutable();
                    this.dataToday_.set(index, value);
                    this.onChanged();
                } else {
                    this.dataTodayBuilder_.setMessage(index, value);
                }

                return this;
            }

            public IndexResponse.Builder setDataToday(int index, DataToday.Builder builderForValue) {
                if (this.dataTodayBuilder_ == null) {
                    this.ensureDataTodayIsMutable();
                    this.dataToday_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.dataTodayBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public IndexResponse.Builder addDataToday(DataToday value) {
                if (this.dataTodayBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureDataTodayIsMutable();
                    this.dataToday_.add(value);
                    this.onChanged();
                } else {
                    this.dataTodayBuilder_.addMessage(value);
                }

                return this;
            }

            public IndexResponse.Builder addDataToday(int index, DataToday value) {
                if (this.dataTodayBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureDataTodayIsMutable();
                    this.dataToday_.add(index, value);
                    this.onChanged();
                } else {
                    this.dataTodayBuilder_.addMessage(index, value);
                }

                return this;
            }

            public IndexResponse.Builder addDataToday(DataToday.Builder builderForValue) {
                if (this.dataTodayBuilder_ == null) {
                    this.ensureDataTodayIsMutable();
                    this.dataToday_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.dataTodayBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public IndexResponse.Builder addDataToday(int index, DataToday.Builder builderForValue) {
                if (this.dataTodayBuilder_ == null) {
                    this.ensureDataTodayIsMutable();
                    this.dataToday_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.dataTodayBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public IndexResponse.Builder addAllDataToday(Iterable<? extends DataToday> values) {
                if (this.dataTodayBuilder_ == null) {
                    this.ensureDataTodayIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.dataToday_);
                    this.onChanged();
                } else {
                    this.dataTodayBuilder_.addAllMessages(values);
                }

                return this;
            }

            public IndexResponse.Builder clearDataToday() {
                if (this.dataTodayBuilder_ == null) {
                    this.dataToday_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                    this.onChanged();
                } else {
                    this.dataTodayBuilder_.clear();
                }

                return this;
            }

            public IndexResponse.Builder removeDataToday(int index) {
                if (this.dataTodayBuilder_ == null) {
                    this.ensureDataTodayIsMutable();
                    this.dataToday_.remove(index);
                    this.onChanged();
                } else {
                    this.dataTodayBuilder_.remove(index);
                }

                return this;
            }

            public DataToday.Builder getDataTodayBuilder(int index) {
                return (DataToday.Builder)this.getDataTodayFieldBuilder().getBuilder(index);
            }

            public DataTodayOrBuilder getDataTodayOrBuilder(int index) {
                return this.dataTodayBuilder_ == null ? this.dataToday_.get(index) : this.dataTodayBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends DataTodayOrBuilder> getDataTodayOrBuilderList() {
                return this.dataTodayBuilder_ != null ? this.dataTodayBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.dataToday_);
            }

            public DataToday.Builder addDataTodayBuilder() {
                return (DataToday.Builder)this.getDataTodayFieldBuilder().addBuilder(DataToday.getDefaultInstance());
            }

            public DataToday.Builder addDataTodayBuilder(int index) {
                return (DataToday.Builder)this.getDataTodayFieldBuilder().addBuilder(index, DataToday.getDefaultInstance());
            }

            public List<DataToday.Builder> getDataTodayBuilderList() {
                return this.getDataTodayFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilder<DataToday, DataToday.Builder, DataTodayOrBuilder> getDataTodayFieldBuilder() {
                if (this.dataTodayBuilder_ == null) {
                    this.dataTodayBuilder_ = new RepeatedFieldBuilder(this.dataToday_, (this.bitField0_ & 4) == 4, this.getParentForChildren(), this.isClean());
                    this.dataToday_ = null;
                }

                return this.dataTodayBuilder_;
            }

            public int getOrderNewNum() {
                return this.orderNewNum_;
            }

            public IndexResponse.Builder setOrderNewNum(int value) {
                this.orderNewNum_ = value;
                this.onChanged();
                return this;
            }

            public IndexResponse.Builder clearOrderNewNum() {
                this.orderNewNum_ = 0;
                this.onChanged();
                return this;
            }

            public final IndexResponse.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final IndexResponse.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public static final class SellerIndexBanner extends GeneratedMessage implements SellerIndexBannerOrBuilder {
        private static final SellerIndexBanner DEFAULT_INSTANCE = new SellerIndexBanner();
        private static final long serialVersionUID = 0L;
        private static final Parser<SellerIndexBanner> PARSER = new AbstractParser<SellerIndexBanner>() {
            public SellerIndexBanner parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                try {
                    return new SellerIndexBanner(input, extensionRegistry);
                } catch (RuntimeException e) {
                    if (e.getCause() instanceof InvalidProtocolBufferException) {
                        throw (InvalidProtocolBufferException) e.getCause();
                    } else {
                        throw e;
                    }
                }
            }
        };
        public static final int ID_FIELD_NUMBER = 1;
        public static final int IMG_FIELD_NUMBER = 2;
        public static final int LINK_FIELD_NUMBER = 3;

        private int id_;
        private volatile Object img_;
        private volatile Object link_;
        private byte memoizedIsInitialized = -1;

        private SellerIndexBanner(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private SellerIndexBanner() {
            this.id_ = 0;
            this.img_ = "";
            this.link_ = "";
        }

        private SellerIndexBanner(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();

            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.id_ = input.readInt32();
                            break;
                        case 18:
                            this.img_ = input.readStringRequireUtf8();
                            break;
                        case 26:
                            this.link_ = input.readStringRequireUtf8();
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

        public static final Descriptors.Descriptor getDescriptor() {
            return IndexProto.internal_static_com_obdalin_idl_index_SellerIndexBanner_descriptor;
        }

        public static SellerIndexBanner getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SellerIndexBanner> parser() {
            return PARSER;
        }

        public static SellerIndexBanner parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SellerIndexBanner parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SellerIndexBanner parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SellerIndexBanner parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SellerIndexBanner parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static SellerIndexBanner parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static SellerIndexBanner parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static SellerIndexBanner parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static SellerIndexBanner parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static SellerIndexBanner parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static SellerIndexBanner.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static SellerIndexBanner.Builder newBuilder(SellerIndexBanner prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public int getId() {
            return this.id_;
        }

        public String getImg() {
            Object ref = this.img_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.img_ = s;
                return s;
            }
        }

        public ByteString getImgBytes() {
            Object ref = this.img_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.img_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public String getLink() {
            Object ref = this.link_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.link_ = s;
                return s;
            }
        }

        public ByteString getLinkBytes() {
            Object ref = this.link_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.link_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return IndexProto.internal_static_com_obdalin_idl_index_SellerIndexBanner_fieldAccessorTable.ensureFieldAccessorsInitialized(SellerIndexBanner.class, SellerIndexBanner.Builder.class);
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
            if (this.id_ != 0) {
                output.writeInt32(1, this.id_);
            }

            if (!this.getImgBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 2, this.img_);
            }

            if (!this.getLinkBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 3, this.link_);
            }

        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.id_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.id_);
                }

                if (!this.getImgBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(2, this.img_);
                }

                if (!this.getLinkBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(3, this.link_);
                }

                this.memoizedSize = size;
                return size;
            }
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public SellerIndexBanner getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Parser<SellerIndexBanner> getParserForType() {
            return PARSER;
        }

        public SellerIndexBanner.Builder newBuilderForType() {
            return newBuilder();
        }

        protected SellerIndexBanner.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new SellerIndexBanner.Builder(parent);
        }

        public SellerIndexBanner.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new SellerIndexBanner.Builder() : (new SellerIndexBanner.Builder()).mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessage.Builder<SellerIndexBanner.Builder> implements SellerIndexBannerOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return IndexProto.internal_static_com_obdalin_idl_index_SellerIndexBanner_descriptor;
            }

            private int id_;
            private Object img_;
            private Object link_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return IndexProto.internal_static_com_obdalin_idl_index_SellerIndexBanner_fieldAccessorTable.ensureFieldAccessorsInitialized(SellerIndexBanner.class, SellerIndexBanner.Builder.class);
            }

            private Builder() {
                this.img_ = "";
                this.link_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.img_ = "";
                this.link_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }

            }

            public SellerIndexBanner.Builder clear() {
                super.clear();
                this.id_ = 0;
                this.img_ = "";
                this.link_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return IndexProto.internal_static_com_obdalin_idl_index_SellerIndexBanner_descriptor;
            }

            public SellerIndexBanner getDefaultInstanceForType() {
                return SellerIndexBanner.getDefaultInstance();
            }

            public SellerIndexBanner build() {
                SellerIndexBanner result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public SellerIndexBanner buildPartial() {
                SellerIndexBanner result = new SellerIndexBanner(this);
                result.id_ = this.id_;
                result.img_ = this.img_;
                result.link_ = this.link_;
                this.onBuilt();
                return result;
            }

            public SellerIndexBanner.Builder mergeFrom(Message other) {
                if (other instanceof SellerIndexBanner) {
                    return this.mergeFrom((SellerIndexBanner)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public SellerIndexBanner.Builder mergeFrom(SellerIndexBanner other) {
                if (other == SellerIndexBanner.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getId() != 0) {
                        this.setId(other.getId());
                    }

                    if (!other.getImg().isEmpty()) {
                        this.img_ = other.img_;
                        this.onChanged();
                    }

                    if (!other.getLink().isEmpty()) {
                        this.link_ = other.link_;
                        this.onChanged();
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public SellerIndexBanner.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                SellerIndexBanner parsedMessage = null;

                try {
                    parsedMessage = (SellerIndexBanner)SellerIndexBanner.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SellerIndexBanner)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public int getId() {
                return this.id_;
            }

            public SellerIndexBanner.Builder setId(int value) {
                this.id_ = value;
                this.onChanged();
                return this;
            }

            public SellerIndexBanner.Builder clearId() {
                this.id_ = 0;
                this.onChanged();
                return this;
            }

            public String getImg() {
                Object ref = this.img_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.img_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getImgBytes() {
                Object ref = this.img_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.img_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public SellerIndexBanner.Builder setImg(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.img_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public SellerIndexBanner.Builder clearImg() {
                this.img_ = SellerIndexBanner.getDefaultInstance().getImg();
                this.onChanged();
                return this;
            }

            public SellerIndexBanner.Builder setImgBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    SellerIndexBanner.checkByteStringIsUtf8(value);
                    this.img_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public String getLink() {
                Object ref = this.link_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.link_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getLinkBytes() {
                Object ref = this.link_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.link_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public SellerIndexBanner.Builder setLink(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.link_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public SellerIndexBanner.Builder clearLink() {
                this.link_ = SellerIndexBanner.getDefaultInstance().getLink();
                this.onChanged();
                return this;
            }

            public SellerIndexBanner.Builder setLinkBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    SellerIndexBanner.checkByteStringIsUtf8(value);
                    this.link_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final SellerIndexBanner.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final SellerIndexBanner.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public static final class DataToday extends GeneratedMessage implements DataTodayOrBuilder {
        private static final DataToday DEFAULT_INSTANCE = new DataToday();
        private static final long serialVersionUID = 0L;
        private static final Parser<DataToday> PARSER = new AbstractParser<DataToday>() {
            public DataToday parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                try {
                    return new DataToday(input, extensionRegistry);
                } catch (RuntimeException e) {
                    if (e.getCause() instanceof InvalidProtocolBufferException) {
                        throw (InvalidProtocolBufferException) e.getCause();
                    } else {
                        throw e;
                    }
                }
            }
        };
        public static final int NUM_FIELD_NUMBER = 1;
        public static final int NAME_FIELD_NUMBER = 2;

        private int num_;
        private volatile Object name_;
        private byte memoizedIsInitialized = -1;

        private DataToday(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private DataToday() {
            this.num_ = 0;
            this.name_ = "";
        }

        private DataToday(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();

            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.num_ = input.readInt32();
                            break;
                        case 18:
                            this.name_ = input.readStringRequireUtf8();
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

        public static final Descriptors.Descriptor getDescriptor() {
            return IndexProto.internal_static_com_obdalin_idl_index_DataToday_descriptor;
        }

        public static DataToday getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DataToday> parser() {
            return PARSER;
        }

        public static DataToday parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataToday parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataToday parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataToday parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataToday parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static DataToday parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static DataToday parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static DataToday parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static DataToday parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static DataToday parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static DataToday.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static DataToday.Builder newBuilder(DataToday prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public int getNum() {
            return this.num_;
        }

        public String getName() {
            Object ref = this.name_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.name_ = s;
                return s;
            }
        }

        public ByteString getNameBytes() {
            Object ref = this.name_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.name_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return IndexProto.internal_static_com_obdalin_idl_index_DataToday_fieldAccessorTable.ensureFieldAccessorsInitialized(DataToday.class, DataToday.Builder.class);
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
            if (this.num_ != 0) {
                output.writeInt32(1, this.num_);
            }

            if (!this.getNameBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 2, this.name_);
            }

        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.num_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.num_);
                }

                if (!this.getNameBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(2, this.name_);
                }

                this.memoizedSize = size;
                return size;
            }
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public DataToday getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Parser<DataToday> getParserForType() {
            return PARSER;
        }

        public DataToday.Builder newBuilderForType() {
            return newBuilder();
        }

        protected DataToday.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new DataToday.Builder(parent);
        }

        public DataToday.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new DataToday.Builder() : (new DataToday.Builder()).mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessage.Builder<DataToday.Builder> implements DataTodayOrBuilder {
            private int num_;
            private Object name_;

            public static final Descriptors.Descriptor getDescriptor() {
                return IndexProto.internal_static_com_obdalin_idl_index_DataToday_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return IndexProto.internal_static_com_obdalin_idl_index_DataToday_fieldAccessorTable.ensureFieldAccessorsInitialized(DataToday.class, DataToday.Builder.class);
            }

            private Builder() {
                this.name_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.name_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }

            }

            public DataToday.Builder clear() {
                super.clear();
                this.num_ = 0;
                this.name_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return IndexProto.internal_static_com_obdalin_idl_index_DataToday_descriptor;
            }

            public DataToday getDefaultInstanceForType() {
                return DataToday.getDefaultInstance();
            }

            public DataToday build() {
                DataToday result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public DataToday buildPartial() {
                DataToday result = new DataToday(this);
                result.num_ = this.num_;
                result.name_ = this.name_;
                this.onBuilt();
                return result;
            }

            public DataToday.Builder mergeFrom(Message other) {
                if (other instanceof DataToday) {
                    return this.mergeFrom((DataToday)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public DataToday.Builder mergeFrom(DataToday other) {
                if (other == DataToday.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getNum() != 0) {
                        this.setNum(other.getNum());
                    }

                    if (!other.getName().isEmpty()) {
                        this.name_ = other.name_;
                        this.onChanged();
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public DataToday.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                DataToday parsedMessage = null;

                try {
                    parsedMessage = (DataToday)DataToday.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (DataToday)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public int getNum() {
                return this.num_;
            }

            public DataToday.Builder setNum(int value) {
                this.num_ = value;
                this.onChanged();
                return this;
            }

            public DataToday.Builder clearNum() {
                this.num_ = 0;
                this.onChanged();
                return this;
            }

            public String getName() {
                Object ref = this.name_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.name_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getNameBytes() {
                Object ref = this.name_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.name_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public DataToday.Builder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.name_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public DataToday.Builder clearName() {
                this.name_ = DataToday.getDefaultInstance().getName();
                this.onChanged();
                return this;
            }

            public DataToday.Builder setNameBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    DataToday.checkByteStringIsUtf8(value);
                    this.name_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final DataToday.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final DataToday.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public static final class TradeVolumeRequest extends GeneratedMessage implements TradeVolumeRequestOrBuilder {
        private static final TradeVolumeRequest DEFAULT_INSTANCE = new TradeVolumeRequest();
        private static final long serialVersionUID = 0L;
        private static final Parser<TradeVolumeRequest> PARSER = new AbstractParser<TradeVolumeRequest>() {
            public TradeVolumeRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                try {
                    return new TradeVolumeRequest(input, extensionRegistry);
                } catch (RuntimeException e) {
                    if (e.getCause() instanceof InvalidProtocolBufferException) {
                        throw (InvalidProtocolBufferException) e.getCause();
                    } else {
                        throw e;
                    }
                }
            }
        };
        public static final int BASE_FIELD_NUMBER = 1;

        private BaseRequest base_;
        private byte memoizedIsInitialized = -1;

        private TradeVolumeRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private TradeVolumeRequest() {
        }

        private TradeVolumeRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();

            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    BaseRequest.Builder subBuilder;
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            subBuilder = null;
                            if (this.base_ != null) {
                                subBuilder = this.base_.toBuilder();
                            }

                            this.base_ = input.readMessage(BaseRequest.parser(), extensionRegistry);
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

        public static final Descriptors.Descriptor getDescriptor() {
            return IndexProto.internal_static_com_obdalin_idl_index_TradeVolumeRequest_descriptor;
        }

        public static TradeVolumeRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TradeVolumeRequest> parser() {
            return PARSER;
        }

        public static TradeVolumeRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TradeVolumeRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TradeVolumeRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TradeVolumeRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TradeVolumeRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TradeVolumeRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TradeVolumeRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TradeVolumeRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TradeVolumeRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TradeVolumeRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TradeVolumeRequest.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static TradeVolumeRequest.Builder newBuilder(TradeVolumeRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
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

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return IndexProto.internal_static_com_obdalin_idl_index_TradeVolumeRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(TradeVolumeRequest.class, TradeVolumeRequest.Builder.class);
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

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public TradeVolumeRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Parser<TradeVolumeRequest> getParserForType() {
            return PARSER;
        }

        public TradeVolumeRequest.Builder newBuilderForType() {
            return newBuilder();
        }

        protected TradeVolumeRequest.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new TradeVolumeRequest.Builder(parent);
        }

        public TradeVolumeRequest.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new TradeVolumeRequest.Builder() : (new TradeVolumeRequest.Builder()).mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessage.Builder<TradeVolumeRequest.Builder> implements TradeVolumeRequestOrBuilder {
            private BaseRequest base_ = null;
            private SingleFieldBuilder<BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder> baseBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return IndexProto.internal_static_com_obdalin_idl_index_TradeVolumeRequest_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return IndexProto.internal_static_com_obdalin_idl_index_TradeVolumeRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(TradeVolumeRequest.class, TradeVolumeRequest.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }

            }

            public TradeVolumeRequest.Builder clear() {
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
                return IndexProto.internal_static_com_obdalin_idl_index_TradeVolumeRequest_descriptor;
            }

            public TradeVolumeRequest getDefaultInstanceForType() {
                return TradeVolumeRequest.getDefaultInstance();
            }

            public TradeVolumeRequest build() {
                TradeVolumeRequest result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public TradeVolumeRequest buildPartial() {
                TradeVolumeRequest result = new TradeVolumeRequest(this);
                if (this.baseBuilder_ == null) {
                    result.base_ = this.base_;
                } else {
                    result.base_ = this.baseBuilder_.build();
                }

                this.onBuilt();
                return result;
            }

            public TradeVolumeRequest.Builder mergeFrom(Message other) {
                if (other instanceof TradeVolumeRequest) {
                    return this.mergeFrom((TradeVolumeRequest)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public TradeVolumeRequest.Builder mergeFrom(TradeVolumeRequest other) {
                if (other == TradeVolumeRequest.getDefaultInstance()) {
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

            public TradeVolumeRequest.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TradeVolumeRequest parsedMessage = null;

                try {
                    parsedMessage = (TradeVolumeRequest)TradeVolumeRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TradeVolumeRequest)e.getUnfinishedMessage();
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

            public TradeVolumeRequest.Builder setBase(BaseRequest value) {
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

            public TradeVolumeRequest.Builder setBase(BaseRequest.Builder builderForValue) {
                if (this.baseBuilder_ == null) {
                    this.base_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.baseBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public TradeVolumeRequest.Builder mergeBase(BaseRequest value) {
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

            public TradeVolumeRequest.Builder clearBase() {
                if (this.baseBuilder_ == null) {
                    this.base_ = null;
                    this.onChanged();
                } else {
                    this.base_ = null;
                    this.baseBuilder_ = null;
                }

                return this;
            }

            public BaseRequest.Builder getBaseBuilder() {
                this.onChanged();
                return (BaseRequest.Builder)this.getBaseFieldBuilder().getBuilder();
            }

            public BaseRequestOrBuilder getBaseOrBuilder() {
                return this.baseBuilder_ != null ? this.baseBuilder_.getMessageOrBuilder() : (this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_);
            }

            private SingleFieldBuilder<BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder> getBaseFieldBuilder() {
                if (this.baseBuilder_ == null) {
                    this.baseBuilder_ = new SingleFieldBuilder(this.getBase(), this.getParentForChildren(), this.isClean());
                    this.base_ = null;
                }

                return this.baseBuilder_;
            }

            public final TradeVolumeRequest.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final TradeVolumeRequest.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public static final class TradeVolumeResponse extends GeneratedMessage implements TradeVolumeResponseOrBuilder {
        private static final TradeVolumeResponse DEFAULT_INSTANCE = new TradeVolumeResponse();
        private static final long serialVersionUID = 0L;
        private static final Parser<TradeVolumeResponse> PARSER = new AbstractParser<TradeVolumeResponse>() {
            public TradeVolumeResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                try {
                    return new TradeVolumeResponse(input, extensionRegistry);
                } catch (RuntimeException e) {
                    if (e.getCause() instanceof InvalidProtocolBufferException) {
                        throw (InvalidProtocolBufferException) e.getCause();
                    } else {
                        throw e;
                    }
                }
            }
        };
        public static final int BASE_FIELD_NUMBER = 1;
        public static final int VOLUME_FIELD_NUMBER = 2;
        public static final int DESCRIPTION_FIELD_NUMBER = 3;

        private BaseResponse base_;
        private volatile Object volume_;
        private volatile Object description_;
        private byte memoizedIsInitialized = -1;

        private TradeVolumeResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private TradeVolumeResponse() {
            this.volume_ = "";
            this.description_ = "";
        }

        private TradeVolumeResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();

            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    BaseResponse.Builder subBuilder;
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            subBuilder = null;
                            if (this.base_ != null) {
                                subBuilder = this.base_.toBuilder();
                            }

                            this.base_ = input.readMessage(BaseResponse.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.base_);
                                this.base_ = subBuilder.buildPartial();
                            }
                            break;
                        case 18:
                            this.volume_ = input.readStringRequireUtf8();
                            break;
                        case 26:
                            this.description_ = input.readStringRequireUtf8();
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

        public static final Descriptors.Descriptor getDescriptor() {
            return IndexProto.internal_static_com_obdalin_idl_index_TradeVolumeResponse_descriptor;
        }

        public static TradeVolumeResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TradeVolumeResponse> parser() {
            return PARSER;
        }

        public static TradeVolumeResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TradeVolumeResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TradeVolumeResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TradeVolumeResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TradeVolumeResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TradeVolumeResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TradeVolumeResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TradeVolumeResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TradeVolumeResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TradeVolumeResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TradeVolumeResponse.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static TradeVolumeResponse.Builder newBuilder(TradeVolumeResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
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

        public String getVolume() {
            Object ref = this.volume_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.volume_ = s;
                return s;
            }
        }

        public ByteString getVolumeBytes() {
            Object ref = this.volume_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.volume_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public String getDescription() {
            Object ref = this.description_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.description_ = s;
                return s;
            }
        }

        public ByteString getDescriptionBytes() {
            Object ref = this.description_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.description_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return IndexProto.internal_static_com_obdalin_idl_index_TradeVolumeResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(TradeVolumeResponse.class, TradeVolumeResponse.Builder.class);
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

            if (!this.getVolumeBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 2, this.volume_);
            }

            if (!this.getDescriptionBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 3, this.description_);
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

                if (!this.getVolumeBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(2, this.volume_);
                }

                if (!this.getDescriptionBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(3, this.description_);
                }

                this.memoizedSize = size;
                return size;
            }
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public TradeVolumeResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Parser<TradeVolumeResponse> getParserForType() {
            return PARSER;
        }

        public TradeVolumeResponse.Builder newBuilderForType() {
            return newBuilder();
        }

        protected TradeVolumeResponse.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new TradeVolumeResponse.Builder(parent);
        }

        public TradeVolumeResponse.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new TradeVolumeResponse.Builder() : (new TradeVolumeResponse.Builder()).mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessage.Builder<TradeVolumeResponse.Builder> implements TradeVolumeResponseOrBuilder {
            private BaseResponse base_ = null;
            private SingleFieldBuilder<BaseResponse, BaseResponse.Builder, BaseResponseOrBuilder> baseBuilder_;
            private Object volume_ = "";
            private Object description_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return IndexProto.internal_static_com_obdalin_idl_index_TradeVolumeResponse_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return IndexProto.internal_static_com_obdalin_idl_index_TradeVolumeResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(TradeVolumeResponse.class, TradeVolumeResponse.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }

            }

            public TradeVolumeResponse.Builder clear() {
                super.clear();
                if (this.baseBuilder_ == null) {
                    this.base_ = null;
                } else {
                    this.base_ = null;
                    this.baseBuilder_ = null;
                }

                this.volume_ = "";
                this.description_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return IndexProto.internal_static_com_obdalin_idl_index_TradeVolumeResponse_descriptor;
            }

            public TradeVolumeResponse getDefaultInstanceForType() {
                return TradeVolumeResponse.getDefaultInstance();
            }

            public TradeVolumeResponse build() {
                TradeVolumeResponse result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public TradeVolumeResponse buildPartial() {
                TradeVolumeResponse result = new TradeVolumeResponse(this);
                if (this.baseBuilder_ == null) {
                    result.base_ = this.base_;
                } else {
                    result.base_ = this.baseBuilder_.build();
                }

                result.volume_ = this.volume_;
                result.description_ = this.description_;
                this.onBuilt();
                return result;
            }

            public TradeVolumeResponse.Builder mergeFrom(Message other) {
                if (other instanceof TradeVolumeResponse) {
                    return this.mergeFrom((TradeVolumeResponse)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public TradeVolumeResponse.Builder mergeFrom(TradeVolumeResponse other) {
                if (other == TradeVolumeResponse.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasBase()) {
                        this.mergeBase(other.getBase());
                    }

                    if (!other.getVolume().isEmpty()) {
                        this.volume_ = other.volume_;
                        this.onChanged();
                    }

                    if (!other.getDescription().isEmpty()) {
                        this.description_ = other.description_;
                        this.onChanged();
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public TradeVolumeResponse.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TradeVolumeResponse parsedMessage = null;

                try {
                    parsedMessage = (TradeVolumeResponse)TradeVolumeResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TradeVolumeResponse)e.getUnfinishedMessage();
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

            public TradeVolumeResponse.Builder setBase(BaseResponse value) {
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

            public TradeVolumeResponse.Builder setBase(BaseResponse.Builder builderForValue) {
                if (this.baseBuilder_ == null) {
                    this.base_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.baseBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public TradeVolumeResponse.Builder mergeBase(BaseResponse value) {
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

            public TradeVolumeResponse.Builder clearBase() {
                if (this.baseBuilder_ == null) {
                    this.base_ = null;
                    this.onChanged();
                } else {
                    this.base_ = null;
                    this.baseBuilder_ = null;
                }

                return this;
            }

            public BaseResponse.Builder getBaseBuilder() {
                this.onChanged();
                return (BaseResponse.Builder)this.getBaseFieldBuilder().getBuilder();
            }

            public BaseResponseOrBuilder getBaseOrBuilder() {
                return this.baseBuilder_ != null ? this.baseBuilder_.getMessageOrBuilder() : (this.base_ == null ? BaseResponse.getDefaultInstance() : this.base_);
            }

            private SingleFieldBuilder<BaseResponse, BaseResponse.Builder, BaseResponseOrBuilder> getBaseFieldBuilder() {
                if (this.baseBuilder_ == null) {
                    this.baseBuilder_ = new SingleFieldBuilder(this.getBase(), this.getParentForChildren(), this.isClean());
                    this.base_ = null;
                }

                return this.baseBuilder_;
            }

            public String getVolume() {
                Object ref = this.volume_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.volume_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getVolumeBytes() {
                Object ref = this.volume_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.volume_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public TradeVolumeResponse.Builder setVolume(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.volume_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public TradeVolumeResponse.Builder clearVolume() {
                this.volume_ = TradeVolumeResponse.getDefaultInstance().getVolume();
                this.onChanged();
                return this;
            }

            public TradeVolumeResponse.Builder setVolumeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TradeVolumeResponse.checkByteStringIsUtf8(value);
                    this.volume_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public String getDescription() {
                Object ref = this.description_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.description_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getDescriptionBytes() {
                Object ref = this.description_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.description_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public TradeVolumeResponse.Builder setDescription(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.description_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public TradeVolumeResponse.Builder clearDescription() {
                this.description_ = TradeVolumeResponse.getDefaultInstance().getDescription();
                this.onChanged();
                return this;
            }

            public TradeVolumeResponse.Builder setDescriptionBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TradeVolumeResponse.checkByteStringIsUtf8(value);
                    this.description_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TradeVolumeResponse.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final TradeVolumeResponse.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }
}
