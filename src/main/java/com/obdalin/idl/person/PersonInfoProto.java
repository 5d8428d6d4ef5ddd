package com.obdalin.idl.person;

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

public final class PersonInfoProto {
    private PersonInfoProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public interface PersonInfoOrBuilder extends MessageOrBuilder {
        String getAvatar();

        ByteString getAvatarBytes();

        String getName();

        ByteString getNameBytes();

        String getMobile();

        ByteString getMobileBytes();

        String getAddress();

        ByteString getAddressBytes();

        int getAddressId();

        String getIndustry();

        ByteString getIndustryBytes();

        int getIndustryId();

        int getWorkAge();

        String getCompany();

        ByteString getCompanyBytes();

        String getTitle();

        ByteString getTitleBytes();
    }

    public static final class PersonInfo extends GeneratedMessage implements PersonInfoOrBuilder {
        private static final long serialVersionUID = 0L;
        private byte memoizedIsInitialized;

        private PersonInfo(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private PersonInfo() {
            this.memoizedIsInitialized = -1;
            this.avatar_ = "";
            this.name_ = "";
            this.mobile_ = "";
            this.address_ = "";
            this.addressId_ = 0;
            this.industry_ = "";
            this.industryId_ = 0;
            this.workAge_ = 0;
            this.company_ = "";
            this.title_ = "";
        }

        // Parse errors leave here wrapped in a RuntimeException; PARSER unwraps them.
        private PersonInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            this.avatar_ = input.readStringRequireUtf8();
                            break;
                        case 18:
                            this.name_ = input.readStringRequireUtf8();
                            break;
                        case 26:
                            this.mobile_ = input.readStringRequireUtf8();
                            break;
                        case 34:
                            this.address_ = input.readStringRequireUtf8();
                            break;
                        case 40:
                            this.addressId_ = input.readInt32();
                            break;
                        case 50:
                            this.industry_ = input.readStringRequireUtf8();
                            break;
                        case 56:
                            this.industryId_ = input.readInt32();
                            break;
                        case 64:
                            this.workAge_ = input.readInt32();
                            break;
                        case 74:
                            this.company_ = input.readStringRequireUtf8();
                            break;
                        case 82:
                            this.title_ = input.readStringRequireUtf8();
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
            return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfo_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonInfo.class, Builder.class);
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public static Parser<PersonInfo> parser() {
            return PARSER;
        }

        public Parser<PersonInfo> getParserForType() {
            return PARSER;
        }

        public PersonInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static PersonInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static PersonInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PersonInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PersonInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PersonInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PersonInfo parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static PersonInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static PersonInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static PersonInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static PersonInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static PersonInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static PersonInfo.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static PersonInfo.Builder newBuilder(PersonInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new PersonInfo.Builder() : (new PersonInfo.Builder()).mergeFrom(this);
        }

        protected PersonInfo.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            PersonInfo.Builder builder = new PersonInfo.Builder(parent);
            return builder;
        }

        public static final int AVATAR_FIELD_NUMBER = 1;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int MOBILE_FIELD_NUMBER = 3;
        public static final int ADDRESS_FIELD_NUMBER = 4;
        public static final int ADDRESS_ID_FIELD_NUMBER = 5;
        public static final int INDUSTRY_FIELD_NUMBER = 6;
        public static final int INDUSTRY_ID_FIELD_NUMBER = 7;
        public static final int WORK_AGE_FIELD_NUMBER = 8;
        public static final int COMPANY_FIELD_NUMBER = 9;
        public static final int TITLE_FIELD_NUMBER = 10;
        private volatile Object avatar_;
        private volatile Object name_;
        private volatile Object mobile_;
        private volatile Object address_;
        private int addressId_;
        private volatile Object industry_;
        private int industryId_;
        private int workAge_;
        private volatile Object company_;
        private volatile Object title_;

        public String getAvatar() {
            Object ref = this.avatar_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.avatar_ = s;
                return s;
            }
        }

        public ByteString getAvatarBytes() {
            Object ref = this.avatar_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.avatar_ = b;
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

        public String getAddress() {
            Object ref = this.address_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.address_ = s;
                return s;
            }
        }

        public ByteString getAddressBytes() {
            Object ref = this.address_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.address_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public int getAddressId() {
            return this.addressId_;
        }

        public String getIndustry() {
            Object ref = this.industry_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.industry_ = s;
                return s;
            }
        }

        public ByteString getIndustryBytes() {
            Object ref = this.industry_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.industry_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public int getIndustryId() {
            return this.industryId_;
        }

        public int getWorkAge() {
            return this.workAge_;
        }

        public String getCompany() {
            Object ref = this.company_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.company_ = s;
                return s;
            }
        }

        public ByteString getCompanyBytes() {
            Object ref = this.company_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.company_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getTitle() {
            Object ref = this.title_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.title_ = s;
                return s;
            }
        }

        public ByteString getTitleBytes() {
            Object ref = this.title_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.title_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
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
            if (!this.getAvatarBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 1, this.avatar_);
            }

            if (!this.getNameBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 2, this.name_);
            }

            if (!this.getMobileBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 3, this.mobile_);
            }

            if (!this.getAddressBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 4, this.address_);
            }

            if (this.addressId_ != 0) {
                output.writeInt32(5, this.addressId_);
            }

            if (!this.getIndustryBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 6, this.industry_);
            }

            if (this.industryId_ != 0) {
                output.writeInt32(7, this.industryId_);
            }

            if (this.workAge_ != 0) {
                output.writeInt32(8, this.workAge_);
            }

            if (!this.getCompanyBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 9, this.company_);
            }

            if (!this.getTitleBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 10, this.title_);
            }

        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.getAvatarBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(1, this.avatar_);
                }

                if (!this.getNameBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(2, this.name_);
                }

                if (!this.getMobileBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(3, this.mobile_);
                }

                if (!this.getAddressBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(4, this.address_);
                }

                if (this.addressId_ != 0) {
                    size += CodedOutputStream.computeInt32Size(5, this.addressId_);
                }

                if (!this.getIndustryBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(6, this.industry_);
                }

                if (this.industryId_ != 0) {
                    size += CodedOutputStream.computeInt32Size(7, this.industryId_);
                }

                if (this.workAge_ != 0) {
                    size += CodedOutputStream.computeInt32Size(8, this.workAge_);
                }

                if (!this.getCompanyBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(9, this.company_);
                }

                if (!this.getTitleBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(10, this.title_);
                }

                this.memoizedSize = size;
                return size;
            }
        }

        private static final PersonInfo DEFAULT_INSTANCE;
        private static final Parser<PersonInfo> PARSER;

        static {
            DEFAULT_INSTANCE = new PersonInfo();
            PARSER = new AbstractParser<PersonInfo>() {
                public PersonInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    try {
                        return new PersonInfo(input, extensionRegistry);
                    } catch (RuntimeException e) {
                        if (e.getCause() instanceof InvalidProtocolBufferException) {
                            throw (InvalidProtocolBufferException) e.getCause();
                        }
                        throw e;
                    }
                }
            };
        }

        public static final class Builder extends GeneratedMessage.Builder<PersonInfo.Builder> implements PersonInfoProto.PersonInfoOrBuilder {
            private Object avatar_;
            private Object name_;
            private Object mobile_;
            private Object address_;
            private int addressId_;
            private Object industry_;
            private int industryId_;
            private int workAge_;
            private Object company_;
            private Object title_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfo_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonInfo.class, PersonInfo.Builder.class);
            }

            private Builder() {
                this.avatar_ = "";
                this.name_ = "";
                this.mobile_ = "";
                this.address_ = "";
                this.industry_ = "";
                this.company_ = "";
                this.title_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.avatar_ = "";
                this.name_ = "";
                this.mobile_ = "";
                this.address_ = "";
                this.industry_ = "";
                this.company_ = "";
                this.title_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }

            }

            public PersonInfo.Builder clear() {
                super.clear();
                this.avatar_ = "";
                this.name_ = "";
                this.mobile_ = "";
                this.address_ = "";
                this.addressId_ = 0;
                this.industry_ = "";
                this.industryId_ = 0;
                this.workAge_ = 0;
                this.company_ = "";
                this.title_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfo_descriptor;
            }

            public PersonInfo getDefaultInstanceForType() {
                return PersonInfo.getDefaultInstance();
            }

            public PersonInfo build() {
                PersonInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public PersonInfo buildPartial() {
                PersonInfo result = new PersonInfo(this);
                result.avatar_ = this.avatar_;
                result.name_ = this.name_;
                result.mobile_ = this.mobile_;
                result.address_ = this.address_;
                result.addressId_ = this.addressId_;
                result.industry_ = this.industry_;
                result.industryId_ = this.industryId_;
                result.workAge_ = this.workAge_;
                result.company_ = this.company_;
                result.title_ = this.title_;
                this.onBuilt();
                return result;
            }

            public PersonInfo.Builder mergeFrom(Message other) {
                if (other instanceof PersonInfo) {
                    return this.mergeFrom((PersonInfo) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public PersonInfo.Builder mergeFrom(PersonInfo other) {
                if (other == PersonInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.getAvatar().isEmpty()) {
                        this.avatar_ = other.avatar_;
                        this.onChanged();
                    }

                    if (!other.getName().isEmpty()) {
                        this.name_ = other.name_;
                        this.onChanged();
                    }

                    if (!other.getMobile().isEmpty()) {
                        this.mobile_ = other.mobile_;
                        this.onChanged();
                    }

                    if (!other.getAddress().isEmpty()) {
                        this.address_ = other.address_;
                        this.onChanged();
                    }

                    if (other.getAddressId() != 0) {
                        this.setAddressId(other.getAddressId());
                    }

                    if (!other.getIndustry().isEmpty()) {
                        this.industry_ = other.industry_;
                        this.onChanged();
                    }

                    if (other.getIndustryId() != 0) {
                        this.setIndustryId(other.getIndustryId());
                    }

                    if (other.getWorkAge() != 0) {
                        this.setWorkAge(other.getWorkAge());
                    }

                    if (!other.getCompany().isEmpty()) {
                        this.company_ = other.company_;
                        this.onChanged();
                    }

                    if (!other.getTitle().isEmpty()) {
                        this.title_ = other.title_;
                        this.onChanged();
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public PersonInfo.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PersonInfo parsedMessage = null;

                try {
                    parsedMessage = (PersonInfo) PersonInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PersonInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public String getAvatar() {
                Object ref = this.avatar_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.avatar_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getAvatarBytes() {
                Object ref = this.avatar_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.avatar_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public PersonInfo.Builder setAvatar(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.avatar_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public PersonInfo.Builder clearAvatar() {
                this.avatar_ = PersonInfo.getDefaultInstance().getAvatar();
                this.onChanged();
                return this;
            }

            public PersonInfo.Builder setAvatarBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.avatar_ = value;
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

            public PersonInfo.Builder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.name_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public PersonInfo.Builder clearName() {
                this.name_ = PersonInfo.getDefaultInstance().getName();
                this.onChanged();
                return this;
            }

            public PersonInfo.Builder setNameBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.name_ = value;
                    this.onChanged();
                    return this;
                }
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

            public PersonInfo.Builder setMobile(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.mobile_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public PersonInfo.Builder clearMobile() {
                this.mobile_ = PersonInfo.getDefaultInstance().getMobile();
                this.onChanged();
                return this;
            }

            public PersonInfo.Builder setMobileBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.mobile_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public String getAddress() {
                Object ref = this.address_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.address_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getAddressBytes() {
                Object ref = this.address_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.address_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public PersonInfo.Builder setAddress(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.address_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public PersonInfo.Builder clearAddress() {
                this.address_ = PersonInfo.getDefaultInstance().getAddress();
                this.onChanged();
                return this;
            }

            public PersonInfo.Builder setAddressBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.address_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public int getAddressId() {
                return this.addressId_;
            }

            public PersonInfo.Builder setAddressId(int value) {
                this.addressId_ = value;
                this.onChanged();
                return this;
            }

            public PersonInfo.Builder clearAddressId() {
                this.addressId_ = 0;
                this.onChanged();
                return this;
            }

            public String getIndustry() {
                Object ref = this.industry_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.industry_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getIndustryBytes() {
                Object ref = this.industry_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.industry_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public PersonInfo.Builder setIndustry(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.industry_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public PersonInfo.Builder clearIndustry() {
                this.industry_ = PersonInfo.getDefaultInstance().getIndustry();
                this.onChanged();
                return this;
            }

            public PersonInfo.Builder setIndustryBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.industry_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public int getIndustryId() {
                return this.industryId_;
            }

            public PersonInfo.Builder setIndustryId(int value) {
                this.industryId_ = value;
                this.onChanged();
                return this;
            }

            public PersonInfo.Builder clearIndustryId() {
                this.industryId_ = 0;
                this.onChanged();
                return this;
            }

            public int getWorkAge() {
                return this.workAge_;
            }

            public PersonInfo.Builder setWorkAge(int value) {
                this.workAge_ = value;
                this.onChanged();
                return this;
            }

            public PersonInfo.Builder clearWorkAge() {
                this.workAge_ = 0;
                this.onChanged();
                return this;
            }

            public String getCompany() {
                Object ref = this.company_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.company_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getCompanyBytes() {
                Object ref = this.company_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.company_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public PersonInfo.Builder setCompany(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.company_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public PersonInfo.Builder clearCompany() {
                this.company_ = PersonInfo.getDefaultInstance().getCompany();
                this.onChanged();
                return this;
            }

            public PersonInfo.Builder setCompanyBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.company_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public String getTitle() {
                Object ref = this.title_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.title_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getTitleBytes() {
                Object ref = this.title_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.title_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public PersonInfo.Builder setTitle(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.title_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public PersonInfo.Builder clearTitle() {
                this.title_ = PersonInfo.getDefaultInstance().getTitle();
                this.onChanged();
                return this;
            }

            public PersonInfo.Builder setTitleBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.title_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final PersonInfo.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final PersonInfo.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface PersonInfoParamOrBuilder extends MessageOrBuilder {
        String getAvatar();

        ByteString getAvatarBytes();

        String getName();

        ByteString getNameBytes();

        int getProv();

        int getCity();

        int getIndustry();

        int getWorkAge();

        String getCompany();

        ByteString getCompanyBytes();

        String getTitle();

        ByteString getTitleBytes();
    }

    public static final class PersonInfoParam extends GeneratedMessage implements PersonInfoParamOrBuilder {
        private static final long serialVersionUID = 0L;
        private byte memoizedIsInitialized;

        private PersonInfoParam(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private PersonInfoParam() {
            this.memoizedIsInitialized = -1;
            this.avatar_ = "";
            this.name_ = "";
            this.prov_ = 0;
            this.city_ = 0;
            this.industry_ = 0;
            this.workAge_ = 0;
            this.company_ = "";
            this.title_ = "";
        }

        private PersonInfoParam(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            this.avatar_ = input.readStringRequireUtf8();
                            break;
                        case 18:
                            this.name_ = input.readStringRequireUtf8();
                            break;
                        case 24:
                            this.prov_ = input.readInt32();
                            break;
                        case 32:
                            this.city_ = input.readInt32();
                            break;
                        case 40:
                            this.industry_ = input.readInt32();
                            break;
                        case 48:
                            this.workAge_ = input.readInt32();
                            break;
                        case 58:
                            this.company_ = input.readStringRequireUtf8();
                            break;
                        case 66:
                            this.title_ = input.readStringRequireUtf8();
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
            return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoParam_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoParam_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonInfoParam.class, Builder.class);
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public static Parser<PersonInfoParam> parser() {
            return PARSER;
        }

        public Parser<PersonInfoParam> getParserForType() {
            return PARSER;
        }

        public PersonInfoParam getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static PersonInfoParam getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static PersonInfoParam parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PersonInfoParam parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PersonInfoParam parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PersonInfoParam parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PersonInfoParam parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static PersonInfoParam parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static PersonInfoParam parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static PersonInfoParam parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static PersonInfoParam parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static PersonInfoParam parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(PersonInfoParam prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final int AVATAR_FIELD_NUMBER = 1;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int PROV_FIELD_NUMBER = 3;
        public static final int CITY_FIELD_NUMBER = 4;
        public static final int INDUSTRY_FIELD_NUMBER = 5;
        public static final int WORK_AGE_FIELD_NUMBER = 6;
        public static final int COMPANY_FIELD_NUMBER = 7;
        public static final int TITLE_FIELD_NUMBER = 8;
        private volatile Object avatar_;
        private volatile Object name_;
        private int prov_;
        private int city_;
        private int industry_;
        private int workAge_;
        private volatile Object company_;
        private volatile Object title_;

        public String getAvatar() {
            Object ref = this.avatar_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.avatar_ = s;
                return s;
            }
        }

        public ByteString getAvatarBytes() {
            Object ref = this.avatar_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.avatar_ = b;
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

        public int getProv() {
            return this.prov_;
        }

        public int getCity() {
            return this.city_;
        }

        public int getIndustry() {
            return this.industry_;
        }

        public int getWorkAge() {
            return this.workAge_;
        }

        public String getCompany() {
            Object ref = this.company_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.company_ = s;
                return s;
            }
        }

        public ByteString getCompanyBytes() {
            Object ref = this.company_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.company_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getTitle() {
            Object ref = this.title_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.title_ = s;
                return s;
            }
        }

        public ByteString getTitleBytes() {
            Object ref = this.title_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.title_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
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
            if (!this.getAvatarBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 1, this.avatar_);
            }

            if (!this.getNameBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 2, this.name_);
            }

            if (this.prov_ != 0) {
                output.writeInt32(3, this.prov_);
            }

            if (this.city_ != 0) {
                output.writeInt32(4, this.city_);
            }

            if (this.industry_ != 0) {
                output.writeInt32(5, this.industry_);
            }

            if (this.workAge_ != 0) {
                output.writeInt32(6, this.workAge_);
            }

            if (!this.getCompanyBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 7, this.company_);
            }

            if (!this.getTitleBytes().isEmpty()) {
                GeneratedMessage.writeString(output, 8, this.title_);
            }

        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.getAvatarBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(1, this.avatar_);
                }

                if (!this.getNameBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(2, this.name_);
                }

                if (this.prov_ != 0) {
                    size += CodedOutputStream.computeInt32Size(3, this.prov_);
                }

                if (this.city_ != 0) {
                    size += CodedOutputStream.computeInt32Size(4, this.city_);
                }

                if (this.industry_ != 0) {
                    size += CodedOutputStream.computeInt32Size(5, this.industry_);
                }

                if (this.workAge_ != 0) {
                    size += CodedOutputStream.computeInt32Size(6, this.workAge_);
                }

                if (!this.getCompanyBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(7, this.company_);
                }

                if (!this.getTitleBytes().isEmpty()) {
                    size += GeneratedMessage.computeStringSize(8, this.title_);
                }

                this.memoizedSize = size;
                return size;
            }
        }

        private static final PersonInfoParam DEFAULT_INSTANCE;
        private static final Parser<PersonInfoParam> PARSER;

        static {
            DEFAULT_INSTANCE = new PersonInfoParam();
            PARSER = new AbstractParser<PersonInfoParam>() {
                public PersonInfoParam parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    try {
                        return new PersonInfoParam(input, extensionRegistry);
                    } catch (RuntimeException e) {
                        if (e.getCause() instanceof InvalidProtocolBufferException) {
                            throw (InvalidProtocolBufferException) e.getCause();
                        }
                        throw e;
                    }
                }
            };
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements PersonInfoProto.PersonInfoParamOrBuilder {
            private Object avatar_;
            private Object name_;
            private int prov_;
            private int city_;
            private int industry_;
            private int workAge_;
            private Object company_;
            private Object title_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoParam_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoParam_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonInfoParam.class, Builder.class);
            }

            private Builder() {
                this.avatar_ = "";
                this.name_ = "";
                this.company_ = "";
                this.title_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.avatar_ = "";
                this.name_ = "";
                this.company_ = "";
                this.title_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }

            }

            public Builder clear() {
                super.clear();
                this.avatar_ = "";
                this.name_ = "";
                this.prov_ = 0;
                this.city_ = 0;
                this.industry_ = 0;
                this.workAge_ = 0;
                this.company_ = "";
                this.title_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoParam_descriptor;
            }

            public PersonInfoParam getDefaultInstanceForType() {
                return PersonInfoParam.getDefaultInstance();
            }

            public PersonInfoParam build() {
                PersonInfoParam result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public PersonInfoParam buildPartial() {
                PersonInfoParam result = new PersonInfoParam(this);
                result.avatar_ = this.avatar_;
                result.name_ = this.name_;
                result.prov_ = this.prov_;
                result.city_ = this.city_;
                result.industry_ = this.industry_;
                result.workAge_ = this.workAge_;
                result.company_ = this.company_;
                result.title_ = this.title_;
                this.onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof PersonInfoParam) {
                    return this.mergeFrom((PersonInfoParam) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(PersonInfoParam other) {
                if (other == PersonInfoParam.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.getAvatar().isEmpty()) {
                        this.avatar_ = other.avatar_;
                        this.onChanged();
                    }

                    if (!other.getName().isEmpty()) {
                        this.name_ = other.name_;
                        this.onChanged();
                    }

                    if (other.getProv() != 0) {
                        this.setProv(other.getProv());
                    }

                    if (other.getCity() != 0) {
                        this.setCity(other.getCity());
                    }

                    if (other.getIndustry() != 0) {
                        this.setIndustry(other.getIndustry());
                    }

                    if (other.getWorkAge() != 0) {
                        this.setWorkAge(other.getWorkAge());
                    }

                    if (!other.getCompany().isEmpty()) {
                        this.company_ = other.company_;
                        this.onChanged();
                    }

                    if (!other.getTitle().isEmpty()) {
                        this.title_ = other.title_;
                        this.onChanged();
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PersonInfoParam parsedMessage = null;

                try {
                    parsedMessage = (PersonInfoParam) PersonInfoParam.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PersonInfoParam) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public String getAvatar() {
                Object ref = this.avatar_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.avatar_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getAvatarBytes() {
                Object ref = this.avatar_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.avatar_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setAvatar(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.avatar_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearAvatar() {
                this.avatar_ = PersonInfoParam.getDefaultInstance().getAvatar();
                this.onChanged();
                return this;
            }

            public Builder setAvatarBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.avatar_ = value;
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

            public Builder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.name_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearName() {
                this.name_ = PersonInfoParam.getDefaultInstance().getName();
                this.onChanged();
                return this;
            }

            public Builder setNameBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.name_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public int getProv() {
                return this.prov_;
            }

            public Builder setProv(int value) {
                this.prov_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearProv() {
                this.prov_ = 0;
                this.onChanged();
                return this;
            }

            public int getCity() {
                return this.city_;
            }

            public Builder setCity(int value) {
                this.city_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearCity() {
                this.city_ = 0;
                this.onChanged();
                return this;
            }

            public int getIndustry() {
                return this.industry_;
            }

            public Builder setIndustry(int value) {
                this.industry_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearIndustry() {
                this.industry_ = 0;
                this.onChanged();
                return this;
            }

            public int getWorkAge() {
                return this.workAge_;
            }

            public Builder setWorkAge(int value) {
                this.workAge_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearWorkAge() {
                this.workAge_ = 0;
                this.onChanged();
                return this;
            }

            public String getCompany() {
                Object ref = this.company_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.company_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getCompanyBytes() {
                Object ref = this.company_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.company_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setCompany(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.company_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearCompany() {
                this.company_ = PersonInfoParam.getDefaultInstance().getCompany();
                this.onChanged();
                return this;
            }

            public Builder setCompanyBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.company_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public String getTitle() {
                Object ref = this.title_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.title_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getTitleBytes() {
                Object ref = this.title_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.title_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setTitle(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.title_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearTitle() {
                this.title_ = PersonInfoParam.getDefaultInstance().getTitle();
                this.onChanged();
                return this;
            }

            public Builder setTitleBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    checkByteStringIsUtf8(value);
                    this.title_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface PersonInfoQueryRequestOrBuilder extends MessageOrBuilder {
        boolean hasBase();

        BaseRequest getBase();

        BaseRequestOrBuilder getBaseOrBuilder();
    }

    public static final class PersonInfoQueryRequest extends GeneratedMessage implements PersonInfoProto.PersonInfoQueryRequestOrBuilder {
        private static final long serialVersionUID = 0L;
        private byte memoizedIsInitialized;

        private PersonInfoQueryRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private PersonInfoQueryRequest() {
            this.memoizedIsInitialized = -1;
        }

        private PersonInfoQueryRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            boolean done = false;

            try {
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
            return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoQueryRequest_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoQueryRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonInfoQueryRequest.class, Builder.class);
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public static Parser<PersonInfoQueryRequest> parser() {
            return PARSER;
        }

        public Parser<PersonInfoQueryRequest> getParserForType() {
            return PARSER;
        }

        public PersonInfoQueryRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static PersonInfoQueryRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static PersonInfoQueryRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PersonInfoQueryRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PersonInfoQueryRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PersonInfoQueryRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PersonInfoQueryRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static PersonInfoQueryRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static PersonInfoQueryRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static PersonInfoQueryRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static PersonInfoQueryRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static PersonInfoQueryRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(PersonInfoQueryRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final int BASE_FIELD_NUMBER = 1;
        private BaseRequest base_;

        public boolean hasBase() {
            return this.base_ != null;
        }

        public BaseRequest getBase() {
            return this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_;
        }

        public BaseRequestOrBuilder getBaseOrBuilder() {
            return this.getBase();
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

        private static final PersonInfoQueryRequest DEFAULT_INSTANCE;
        private static final Parser<PersonInfoQueryRequest> PARSER;

        static {
            DEFAULT_INSTANCE = new PersonInfoQueryRequest();
            PARSER = new AbstractParser<PersonInfoQueryRequest>() {
                public PersonInfoQueryRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    try {
                        return new PersonInfoQueryRequest(input, extensionRegistry);
                    } catch (RuntimeException e) {
                        if (e.getCause() instanceof InvalidProtocolBufferException) {
                            throw (InvalidProtocolBufferException) e.getCause();
                        }
                        throw e;
                    }
                }
            };
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements PersonInfoProto.PersonInfoQueryRequestOrBuilder {
            private BaseRequest base_;
            private SingleFieldBuilder<BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder> baseBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoQueryRequest_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoQueryRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonInfoQueryRequest.class, Builder.class);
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

            public Builder clear() {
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
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoQueryRequest_descriptor;
            }

            public PersonInfoQueryRequest getDefaultInstanceForType() {
                return PersonInfoQueryRequest.getDefaultInstance();
            }

            public PersonInfoQueryRequest build() {
                PersonInfoQueryRequest result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public PersonInfoQueryRequest buildPartial() {
                PersonInfoQueryRequest result = new PersonInfoQueryRequest(this);
                if (this.baseBuilder_ == null) {
                    result.base_ = this.base_;
                } else {
                    result.base_ = (BaseRequest) this.baseBuilder_.build();
                }

                this.onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof PersonInfoQueryRequest) {
                    return this.mergeFrom((PersonInfoQueryRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(PersonInfoQueryRequest other) {
                if (other == PersonInfoQueryRequest.getDefaultInstance()) {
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

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PersonInfoQueryRequest parsedMessage = null;

                try {
                    parsedMessage = (PersonInfoQueryRequest) PersonInfoQueryRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PersonInfoQueryRequest) e.getUnfinishedMessage();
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
                    return (BaseRequest) this.baseBuilder_.getMessage();
                }
            }

            public Builder setBase(BaseRequest value) {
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

            public Builder setBase(BaseRequest.Builder builderForValue) {
                if (this.baseBuilder_ == null) {
                    this.base_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.baseBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public Builder mergeBase(BaseRequest value) {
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

            public Builder clearBase() {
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
                return (BaseRequest.Builder) this.getBaseFieldBuilder().getBuilder();
            }

            public BaseRequestOrBuilder getBaseOrBuilder() {
                return this.baseBuilder_ != null ? (BaseRequestOrBuilder) this.baseBuilder_.getMessageOrBuilder() : (this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_);
            }

            private SingleFieldBuilder<BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder> getBaseFieldBuilder() {
                if (this.baseBuilder_ == null) {
                    this.baseBuilder_ = new SingleFieldBuilder<>(this.getBase(), this.getParentForChildren(), this.isClean());
                    this.base_ = null;
                }

                return this.baseBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface PersonInfoQueryResponseOrBuilder extends MessageOrBuilder {
        boolean hasBase();

        BaseResponse getBase();

        BaseResponseOrBuilder getBaseOrBuilder();

        boolean hasPersonInfo();

        PersonInfo getPersonInfo();

        PersonInfoOrBuilder getPersonInfoOrBuilder();
    }

    public static final class PersonInfoQueryResponse extends GeneratedMessage implements PersonInfoProto.PersonInfoQueryResponseOrBuilder {
        private static final long serialVersionUID = 0L;
        private byte memoizedIsInitialized;

        private PersonInfoQueryResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private PersonInfoQueryResponse() {
            this.memoizedIsInitialized = -1;
        }

        private PersonInfoQueryResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            boolean done = false;

            try {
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
                        case 18:
                            PersonInfo.Builder subBuilder1 = null;
                            if (this.personInfo_ != null) {
                                subBuilder1 = this.personInfo_.toBuilder();
                            }

                            this.personInfo_ = (PersonInfo) input.readMessage(PersonInfo.parser(), extensionRegistry);
                            if (subBuilder1 != null) {
                                subBuilder1.mergeFrom(this.personInfo_);
                                this.personInfo_ = subBuilder1.buildPartial();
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
            return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoQueryResponse_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoQueryResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonInfoQueryResponse.class, Builder.class);
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public static Parser<PersonInfoQueryResponse> parser() {
            return PARSER;
        }

        public Parser<PersonInfoQueryResponse> getParserForType() {
            return PARSER;
        }

        public PersonInfoQueryResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static PersonInfoQueryResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static PersonInfoQueryResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PersonInfoQueryResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PersonInfoQueryResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PersonInfoQueryResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PersonInfoQueryResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static PersonInfoQueryResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static PersonInfoQueryResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static PersonInfoQueryResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static PersonInfoQueryResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static PersonInfoQueryResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(PersonInfoQueryResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final int BASE_FIELD_NUMBER = 1;
        public static final int PERSON_INFO_FIELD_NUMBER = 2;
        private BaseResponse base_;
        private PersonInfo personInfo_;

        public boolean hasBase() {
            return this.base_ != null;
        }

        public BaseResponse getBase() {
            return this.base_ == null ? BaseResponse.getDefaultInstance() : this.base_;
        }

        public BaseResponseOrBuilder getBaseOrBuilder() {
            return this.getBase();
        }

        public boolean hasPersonInfo() {
            return this.personInfo_ != null;
        }

        public PersonInfo getPersonInfo() {
            return this.personInfo_ == null ? PersonInfo.getDefaultInstance() : this.personInfo_;
        }

        public PersonInfoOrBuilder getPersonInfoOrBuilder() {
            return this.getPersonInfo();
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

            if (this.personInfo_ != null) {
                output.writeMessage(2, this.getPersonInfo());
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

                if (this.personInfo_ != null) {
                    size += CodedOutputStream.computeMessageSize(2, this.getPersonInfo());
                }

                this.memoizedSize = size;
                return size;
            }
        }

        private static final PersonInfoQueryResponse DEFAULT_INSTANCE;
        private static final Parser<PersonInfoQueryResponse> PARSER;

        static {
            DEFAULT_INSTANCE = new PersonInfoQueryResponse();
            PARSER = new AbstractParser<PersonInfoQueryResponse>() {
                public PersonInfoQueryResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    try {
                        return new PersonInfoQueryResponse(input, extensionRegistry);
                    } catch (RuntimeException e) {
                        if (e.getCause() instanceof InvalidProtocolBufferException) {
                            throw (InvalidProtocolBufferException) e.getCause();
                        }
                        throw e;
                    }
                }
            };
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements PersonInfoProto.PersonInfoQueryResponseOrBuilder {
            private BaseResponse base_;
            private SingleFieldBuilder<BaseResponse, BaseResponse.Builder, BaseResponseOrBuilder> baseBuilder_;
            private PersonInfo personInfo_;
            private SingleFieldBuilder<PersonInfo, PersonInfo.Builder, PersonInfoOrBuilder> personInfoBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoQueryResponse_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoQueryResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonInfoQueryResponse.class, Builder.class);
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

            public Builder clear() {
                super.clear();
                if (this.baseBuilder_ == null) {
                    this.base_ = null;
                } else {
                    this.base_ = null;
                    this.baseBuilder_ = null;
                }

                if (this.personInfoBuilder_ == null) {
                    this.personInfo_ = null;
                } else {
                    this.personInfo_ = null;
                    this.personInfoBuilder_ = null;
                }

                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoQueryResponse_descriptor;
            }

            public PersonInfoQueryResponse getDefaultInstanceForType() {
                return PersonInfoQueryResponse.getDefaultInstance();
            }

            public PersonInfoQueryResponse build() {
                PersonInfoQueryResponse result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public PersonInfoQueryResponse buildPartial() {
                PersonInfoQueryResponse result = new PersonInfoQueryResponse(this);
                if (this.baseBuilder_ == null) {
                    result.base_ = this.base_;
                } else {
                    result.base_ = (BaseResponse) this.baseBuilder_.build();
                }

                if (this.personInfoBuilder_ == null) {
                    result.personInfo_ = this.personInfo_;
                } else {
                    result.personInfo_ = (PersonInfo) this.personInfoBuilder_.build();
                }

                this.onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof PersonInfoQueryResponse) {
                    return this.mergeFrom((PersonInfoQueryResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(PersonInfoQueryResponse other) {
                if (other == PersonInfoQueryResponse.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasBase()) {
                        this.mergeBase(other.getBase());
                    }

                    if (other.hasPersonInfo()) {
                        this.mergePersonInfo(other.getPersonInfo());
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PersonInfoQueryResponse parsedMessage = null;

                try {
                    parsedMessage = (PersonInfoQueryResponse) PersonInfoQueryResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PersonInfoQueryResponse) e.getUnfinishedMessage();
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
                    return (BaseResponse) this.baseBuilder_.getMessage();
                }
            }

            public Builder setBase(BaseResponse value) {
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

            public Builder setBase(BaseResponse.Builder builderForValue) {
                if (this.baseBuilder_ == null) {
                    this.base_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.baseBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public Builder mergeBase(BaseResponse value) {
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

            public Builder clearBase() {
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
                return (BaseResponse.Builder) this.getBaseFieldBuilder().getBuilder();
            }

            public BaseResponseOrBuilder getBaseOrBuilder() {
                return this.baseBuilder_ != null ? (BaseResponseOrBuilder) this.baseBuilder_.getMessageOrBuilder() : (this.base_ == null ? BaseResponse.getDefaultInstance() : this.base_);
            }

            private SingleFieldBuilder<BaseResponse, BaseResponse.Builder, BaseResponseOrBuilder> getBaseFieldBuilder() {
                if (this.baseBuilder_ == null) {
                    this.baseBuilder_ = new SingleFieldBuilder<>(this.getBase(), this.getParentForChildren(), this.isClean());
                    this.base_ = null;
                }

                return this.baseBuilder_;
            }

            public boolean hasPersonInfo() {
                return this.personInfoBuilder_ != null || this.personInfo_ != null;
            }

            public PersonInfo getPersonInfo() {
                if (this.personInfoBuilder_ == null) {
                    return this.personInfo_ == null ? PersonInfo.getDefaultInstance() : this.personInfo_;
                } else {
                    return (PersonInfo) this.personInfoBuilder_.getMessage();
                }
            }

            public Builder setPersonInfo(PersonInfo value) {
                if (this.personInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.personInfo_ = value;
                    this.onChanged();
                } else {
                    this.personInfoBuilder_.setMessage(value);
                }

                return this;
            }

            public Builder setPersonInfo(PersonInfo.Builder builderForValue) {
                if (this.personInfoBuilder_ == null) {
                    this.personInfo_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.personInfoBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public Builder mergePersonInfo(PersonInfo value) {
                if (this.personInfoBuilder_ == null) {
                    if (this.personInfo_ != null) {
                        this.personInfo_ = PersonInfo.newBuilder(this.personInfo_).mergeFrom(value).buildPartial();
                    } else {
                        this.personInfo_ = value;
                    }

                    this.onChanged();
                } else {
                    this.personInfoBuilder_.mergeFrom(value);
                }

                return this;
            }

            public Builder clearPersonInfo() {
                if (this.personInfoBuilder_ == null) {
                    this.personInfo_ = null;
                    this.onChanged();
                } else {
                    this.personInfo_ = null;
                    this.personInfoBuilder_ = null;
                }

                return this;
            }

            public PersonInfo.Builder getPersonInfoBuilder() {
                this.onChanged();
                return (PersonInfo.Builder) this.getPersonInfoFieldBuilder().getBuilder();
            }

            public PersonInfoOrBuilder getPersonInfoOrBuilder() {
                return this.personInfoBuilder_ != null ? (PersonInfoOrBuilder) this.personInfoBuilder_.getMessageOrBuilder() : (this.personInfo_ == null ? PersonInfo.getDefaultInstance() : this.personInfo_);
            }

            private SingleFieldBuilder<PersonInfo, PersonInfo.Builder, PersonInfoOrBuilder> getPersonInfoFieldBuilder() {
                if (this.personInfoBuilder_ == null) {
                    this.personInfoBuilder_ = new SingleFieldBuilder<>(this.getPersonInfo(), this.getParentForChildren(), this.isClean());
                    this.personInfo_ = null;
                }

                return this.personInfoBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface PersonInfoUpdateRequestOrBuilder extends MessageOrBuilder {
        boolean hasBase();

        BaseRequest getBase();

        BaseRequestOrBuilder getBaseOrBuilder();

        boolean hasPersonInfoParam();

        PersonInfoParam getPersonInfoParam();

        PersonInfoParamOrBuilder getPersonInfoParamOrBuilder();
    }

    public static final class PersonInfoUpdateRequest extends GeneratedMessage implements PersonInfoProto.PersonInfoUpdateRequestOrBuilder {
        private static final long serialVersionUID = 0L;
        private byte memoizedIsInitialized;

        private PersonInfoUpdateRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private PersonInfoUpdateRequest() {
            this.memoizedIsInitialized = -1;
        }

        private PersonInfoUpdateRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            boolean done = false;

            try {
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
                            PersonInfoParam.Builder subBuilder1 = null;
                            if (this.personInfoParam_ != null) {
                                subBuilder1 = this.personInfoParam_.toBuilder();
                            }

                            this.personInfoParam_ = (PersonInfoParam) input.readMessage(PersonInfoParam.parser(), extensionRegistry);
                            if (subBuilder1 != null) {
                                subBuilder1.mergeFrom(this.personInfoParam_);
                                this.personInfoParam_ = subBuilder1.buildPartial();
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
            return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoUpdateRequest_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoUpdateRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonInfoUpdateRequest.class, Builder.class);
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public static Parser<PersonInfoUpdateRequest> parser() {
            return PARSER;
        }

        public Parser<PersonInfoUpdateRequest> getParserForType() {
            return PARSER;
        }

        public PersonInfoUpdateRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static PersonInfoUpdateRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static PersonInfoUpdateRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PersonInfoUpdateRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PersonInfoUpdateRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PersonInfoUpdateRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PersonInfoUpdateRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static PersonInfoUpdateRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static PersonInfoUpdateRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static PersonInfoUpdateRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static PersonInfoUpdateRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static PersonInfoUpdateRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(PersonInfoUpdateRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final int BASE_FIELD_NUMBER = 1;
        public static final int PERSON_INFO_PARAM_FIELD_NUMBER = 2;
        private BaseRequest base_;
        private PersonInfoParam personInfoParam_;

        public boolean hasBase() {
            return this.base_ != null;
        }

        public BaseRequest getBase() {
            return this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_;
        }

        public BaseRequestOrBuilder getBaseOrBuilder() {
            return this.getBase();
        }

        public boolean hasPersonInfoParam() {
            return this.personInfoParam_ != null;
        }

        public PersonInfoParam getPersonInfoParam() {
            return this.personInfoParam_ == null ? PersonInfoParam.getDefaultInstance() : this.personInfoParam_;
        }

        public PersonInfoParamOrBuilder getPersonInfoParamOrBuilder() {
            return this.getPersonInfoParam();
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

            if (this.personInfoParam_ != null) {
                output.writeMessage(2, this.getPersonInfoParam());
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

                if (this.personInfoParam_ != null) {
                    size += CodedOutputStream.computeMessageSize(2, this.getPersonInfoParam());
                }

                this.memoizedSize = size;
                return size;
            }
        }

        private static final PersonInfoUpdateRequest DEFAULT_INSTANCE;
        private static final Parser<PersonInfoUpdateRequest> PARSER;

        static {
            DEFAULT_INSTANCE = new PersonInfoUpdateRequest();
            PARSER = new AbstractParser<PersonInfoUpdateRequest>() {
                public PersonInfoUpdateRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    try {
                        return new PersonInfoUpdateRequest(input, extensionRegistry);
                    } catch (RuntimeException e) {
                        if (e.getCause() instanceof InvalidProtocolBufferException) {
                            throw (InvalidProtocolBufferException) e.getCause();
                        }
                        throw e;
                    }
                }
            };
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements PersonInfoProto.PersonInfoUpdateRequestOrBuilder {
            private BaseRequest base_;
            private SingleFieldBuilder<BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder> baseBuilder_;
            private PersonInfoParam personInfoParam_;
            private SingleFieldBuilder<PersonInfoParam, PersonInfoParam.Builder, PersonInfoParamOrBuilder> personInfoParamBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoUpdateRequest_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoUpdateRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonInfoUpdateRequest.class, Builder.class);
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

            public Builder clear() {
                super.clear();
                if (this.baseBuilder_ == null) {
                    this.base_ = null;
                } else {
                    this.base_ = null;
                    this.baseBuilder_ = null;
                }

                if (this.personInfoParamBuilder_ == null) {
                    this.personInfoParam_ = null;
                } else {
                    this.personInfoParam_ = null;
                    this.personInfoParamBuilder_ = null;
                }

                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoUpdateRequest_descriptor;
            }

            public PersonInfoUpdateRequest getDefaultInstanceForType() {
                return PersonInfoUpdateRequest.getDefaultInstance();
            }

            public PersonInfoUpdateRequest build() {
                PersonInfoUpdateRequest result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public PersonInfoUpdateRequest buildPartial() {
                PersonInfoUpdateRequest result = new PersonInfoUpdateRequest(this);
                if (this.baseBuilder_ == null) {
                    result.base_ = this.base_;
                } else {
                    result.base_ = (BaseRequest) this.baseBuilder_.build();
                }

                if (this.personInfoParamBuilder_ == null) {
                    result.personInfoParam_ = this.personInfoParam_;
                } else {
                    result.personInfoParam_ = (PersonInfoParam) this.personInfoParamBuilder_.build();
                }

                this.onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof PersonInfoUpdateRequest) {
                    return this.mergeFrom((PersonInfoUpdateRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(PersonInfoUpdateRequest other) {
                if (other == PersonInfoUpdateRequest.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasBase()) {
                        this.mergeBase(other.getBase());
                    }

                    if (other.hasPersonInfoParam()) {
                        this.mergePersonInfoParam(other.getPersonInfoParam());
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PersonInfoUpdateRequest parsedMessage = null;

                try {
                    parsedMessage = (PersonInfoUpdateRequest) PersonInfoUpdateRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PersonInfoUpdateRequest) e.getUnfinishedMessage();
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
                    return (BaseRequest) this.baseBuilder_.getMessage();
                }
            }

            public Builder setBase(BaseRequest value) {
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

            public Builder setBase(BaseRequest.Builder builderForValue) {
                if (this.baseBuilder_ == null) {
                    this.base_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.baseBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public Builder mergeBase(BaseRequest value) {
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

            public Builder clearBase() {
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
                return (BaseRequest.Builder) this.getBaseFieldBuilder().getBuilder();
            }

            public BaseRequestOrBuilder getBaseOrBuilder() {
                return this.baseBuilder_ != null ? (BaseRequestOrBuilder) this.baseBuilder_.getMessageOrBuilder() : (this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_);
            }

            private SingleFieldBuilder<BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder> getBaseFieldBuilder() {
                if (this.baseBuilder_ == null) {
                    this.baseBuilder_ = new SingleFieldBuilder<>(this.getBase(), this.getParentForChildren(), this.isClean());
                    this.base_ = null;
                }

                return this.baseBuilder_;
            }

            public boolean hasPersonInfoParam() {
                return this.personInfoParamBuilder_ != null || this.personInfoParam_ != null;
            }

            public PersonInfoParam getPersonInfoParam() {
                if (this.personInfoParamBuilder_ == null) {
                    return this.personInfoParam_ == null ? PersonInfoParam.getDefaultInstance() : this.personInfoParam_;
                } else {
                    return (PersonInfoParam) this.personInfoParamBuilder_.getMessage();
                }
            }

            public Builder setPersonInfoParam(PersonInfoParam value) {
                if (this.personInfoParamBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.personInfoParam_ = value;
                    this.onChanged();
                } else {
                    this.personInfoParamBuilder_.setMessage(value);
                }

                return this;
            }

            public Builder setPersonInfoParam(PersonInfoParam.Builder builderForValue) {
                if (this.personInfoParamBuilder_ == null) {
                    this.personInfoParam_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.personInfoParamBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public Builder mergePersonInfoParam(PersonInfoParam value) {
                if (this.personInfoParamBuilder_ == null) {
                    if (this.personInfoParam_ != null) {
                        this.personInfoParam_ = PersonInfoParam.newBuilder(this.personInfoParam_).mergeFrom(value).buildPartial();
                    } else {
                        this.personInfoParam_ = value;
                    }

                    this.onChanged();
                } else {
                    this.personInfoParamBuilder_.mergeFrom(value);
                }

                return this;
            }

            public Builder clearPersonInfoParam() {
                if (this.personInfoParamBuilder_ == null) {
                    this.personInfoParam_ = null;
                    this.onChanged();
                } else {
                    this.personInfoParam_ = null;
                    this.personInfoParamBuilder_ = null;
                }

                return this;
            }

            public PersonInfoParam.Builder getPersonInfoParamBuilder() {
                this.onChanged();
                return (PersonInfoParam.Builder) this.getPersonInfoParamFieldBuilder().getBuilder();
            }

            public PersonInfoParamOrBuilder getPersonInfoParamOrBuilder() {
                return this.personInfoParamBuilder_ != null ? (PersonInfoParamOrBuilder) this.personInfoParamBuilder_.getMessageOrBuilder() : (this.personInfoParam_ == null ? PersonInfoParam.getDefaultInstance() : this.personInfoParam_);
            }

            private SingleFieldBuilder<PersonInfoParam, PersonInfoParam.Builder, PersonInfoParamOrBuilder> getPersonInfoParamFieldBuilder() {
                if (this.personInfoParamBuilder_ == null) {
                    this.personInfoParamBuilder_ = new SingleFieldBuilder<>(this.getPersonInfoParam(), this.getParentForChildren(), this.isClean());
                    this.personInfoParam_ = null;
                }

                return this.personInfoParamBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface PersonInfoUpdateResponseOrBuilder extends MessageOrBuilder {
        boolean hasBase();

        BaseResponse getBase();

        BaseResponseOrBuilder getBaseOrBuilder();
    }

    public static final class PersonInfoUpdateResponse extends GeneratedMessage implements PersonInfoProto.PersonInfoUpdateResponseOrBuilder {
        private static final long serialVersionUID = 0L;
        private byte memoizedIsInitialized;

        private PersonInfoUpdateResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private PersonInfoUpdateResponse() {
            this.memoizedIsInitialized = -1;
        }

        private PersonInfoUpdateResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            boolean done = false;

            try {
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

        public static final Descriptors.Descriptor getDescriptor() {
            return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoUpdateResponse_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoUpdateResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonInfoUpdateResponse.class, Builder.class);
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public static Parser<PersonInfoUpdateResponse> parser() {
            return PARSER;
        }

        public Parser<PersonInfoUpdateResponse> getParserForType() {
            return PARSER;
        }

        public PersonInfoUpdateResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static PersonInfoUpdateResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static PersonInfoUpdateResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PersonInfoUpdateResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PersonInfoUpdateResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PersonInfoUpdateResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PersonInfoUpdateResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static PersonInfoUpdateResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static PersonInfoUpdateResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static PersonInfoUpdateResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static PersonInfoUpdateResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static PersonInfoUpdateResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(PersonInfoUpdateResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final int BASE_FIELD_NUMBER = 1;
        private BaseResponse base_;

        public boolean hasBase() {
            return this.base_ != null;
        }

        public BaseResponse getBase() {
            return this.base_ == null ? BaseResponse.getDefaultInstance() : this.base_;
        }

        public BaseResponseOrBuilder getBaseOrBuilder() {
            return this.getBase();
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

        private static final PersonInfoUpdateResponse DEFAULT_INSTANCE;
        private static final Parser<PersonInfoUpdateResponse> PARSER;

        static {
            DEFAULT_INSTANCE = new PersonInfoUpdateResponse();
            PARSER = new AbstractParser<PersonInfoUpdateResponse>() {
                public PersonInfoUpdateResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    try {
                        return new PersonInfoUpdateResponse(input, extensionRegistry);
                    } catch (RuntimeException e) {
                        if (e.getCause() instanceof InvalidProtocolBufferException) {
                            throw (InvalidProtocolBufferException) e.getCause();
                        }
                        throw e;
                    }
                }
            };
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements PersonInfoProto.PersonInfoUpdateResponseOrBuilder {
            private BaseResponse base_;
            private SingleFieldBuilder<BaseResponse, BaseResponse.Builder, BaseResponseOrBuilder> baseBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoUpdateResponse_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoUpdateResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonInfoUpdateResponse.class, Builder.class);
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

            public Builder clear() {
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
                return PersonInfoProto.internal_static_com_obdalin_idl_person_PersonInfoUpdateResponse_descriptor;
            }

            public PersonInfoUpdateResponse getDefaultInstanceForType() {
                return PersonInfoUpdateResponse.getDefaultInstance();
            }

            public PersonInfoUpdateResponse build() {
                PersonInfoUpdateResponse result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public PersonInfoUpdateResponse buildPartial() {
                PersonInfoUpdateResponse result = new PersonInfoUpdateResponse(this);
                if (this.baseBuilder_ == null) {
                    result.base_ = this.base_;
                } else {
                    result.base_ = (BaseResponse) this.baseBuilder_.build();
                }

                this.onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof PersonInfoUpdateResponse) {
                    return this.mergeFrom((PersonInfoUpdateResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(PersonInfoUpdateResponse other) {
                if (other == PersonInfoUpdateResponse.getDefaultInstance()) {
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

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PersonInfoUpdateResponse parsedMessage = null;

                try {
                    parsedMessage = (PersonInfoUpdateResponse) PersonInfoUpdateResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PersonInfoUpdateResponse) e.getUnfinishedMessage();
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
                    return (BaseResponse) this.baseBuilder_.getMessage();
                }
            }

            public Builder setBase(BaseResponse value) {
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

            public Builder setBase(BaseResponse.Builder builderForValue) {
                if (this.baseBuilder_ == null) {
                    this.base_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.baseBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public Builder mergeBase(BaseResponse value) {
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

            public Builder clearBase() {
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
                return (BaseResponse.Builder) this.getBaseFieldBuilder().getBuilder();
            }

            public BaseResponseOrBuilder getBaseOrBuilder() {
                return this.baseBuilder_ != null ? (BaseResponseOrBuilder) this.baseBuilder_.getMessageOrBuilder() : (this.base_ == null ? BaseResponse.getDefaultInstance() : this.base_);
            }

            private SingleFieldBuilder<BaseResponse, BaseResponse.Builder, BaseResponseOrBuilder> getBaseFieldBuilder() {
                if (this.baseBuilder_ == null) {
                    this.baseBuilder_ = new SingleFieldBuilder<>(this.getBase(), this.getParentForChildren(), this.isClean());
                    this.base_ = null;
                }

                return this.baseBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    private static final Descriptors.Descriptor internal_static_com_obdalin_idl_person_PersonInfo_descriptor;
    private static final GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_person_PersonInfo_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_com_obdalin_idl_person_PersonInfoParam_descriptor;
    private static final GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_person_PersonInfoParam_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_com_obdalin_idl_person_PersonInfoQueryRequest_descriptor;
    private static final GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_person_PersonInfoQueryRequest_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_com_obdalin_idl_person_PersonInfoQueryResponse_descriptor;
    private static final GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_person_PersonInfoQueryResponse_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_com_obdalin_idl_person_PersonInfoUpdateRequest_descriptor;
    private static final GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_person_PersonInfoUpdateRequest_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_com_obdalin_idl_person_PersonInfoUpdateResponse_descriptor;
    private static final GeneratedMessage.FieldAccessorTable internal_static_com_obdalin_idl_person_PersonInfoUpdateResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = new String[]{"\n\u0018person/person_info.proto\u0012\u0016com.zanfuwu.idl.person\u001a\u0017base/base_message.proto\"\u00b8\u0001\n\nPersonInfo\u0012\u000e\n\u0006avatar\u0018\u0001 \u0001(\t\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\u000e\n\u0006mobile\u0018\u0003 \u0001(\t\u0012\u000f\n\u0007address\u0018\u0004 \u0001(\t\u0012\u0012\n\naddress_id\u0018\u0005 \u0001(\u0005\u0012\u0010\n\bindustry\u0018\u0006 \u0001(\t\u0012\u0013\n\u000bindustry_id\u0018\u0007 \u0001(\u0005\u0012\u0010\n\bwork_age\u0018\b \u0001(\u0005\u0012\u000f\n\u0007company\u0018\t \u0001(\t\u0012\r\n\u0005title\u0018\n \u0001(\t\"\u008f\u0001\n\u000fPersonInfoParam\u0012\u000e\n\u0006avatar\u0018\u0001 \u0001(\t\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\f\n\u0004prov\u0018\u0003 \u0001(\u0005\u0012\f\n\u0004city\u0018\u0004 \u0001(\u0005\u0012\u0010\n\bindustry\u0018\u0005 \u0001(\u0005\u0012\u0010\n\bwork_age\u0018\u0006 \u0001(\u0005\u0012\u000f\n\u0007company\u0018\u0007 \u0001(\t\u0012\r\n\u0005tit", "le\u0018\b \u0001(\t\"I\n\u0016PersonInfoQueryRequest\u0012/\n\u0004base\u0018\u0001 \u0001(\u000b2!.com.zanfuwu.idl.base.BaseRequest\"\u0084\u0001\n\u0017PersonInfoQueryResponse\u00120\n\u0004base\u0018\u0001 \u0001(\u000b2\".com.zanfuwu.idl.base.BaseResponse\u00127\n\u000bperson_info\u0018\u0002 \u0001(\u000b2\".com.zanfuwu.idl.person.PersonInfo\"\u008e\u0001\n\u0017PersonInfoUpdateRequest\u0012/\n\u0004base\u0018\u0001 \u0001(\u000b2!.com.zanfuwu.idl.base.BaseRequest\u0012B\n\u0011person_info_param\u0018\u0002 \u0001(\u000b2'.com.zanfuwu.idl.person.PersonInfoParam\"L\n\u0018PersonInfoUpdateResponse\u00120\n\u0004base\u0018", "\u0001 \u0001(\u000b2\".com.obdalin.idl.base.BaseResponse2\u00fc\u0001\n\u0011PersonInfoService\u0012p\n\rgetPersonInfo\u0012..com.obdalin.idl.person.PersonInfoQueryRequest\u001a/.com.obdalin.idl.person.PersonInfoQueryResponse\u0012u\n\u0010updatePersonInfo\u0012/.com.obdalin.idl.person.PersonInfoUpdateRequest\u001a0.com.obdalin.idl.person.PersonInfoUpdateResponseB\u0011B\u000fPersonInfoProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                PersonInfoProto.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{BaseMessage.getDescriptor()}, assigner);
        internal_static_com_obdalin_idl_person_PersonInfo_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_com_obdalin_idl_person_PersonInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_obdalin_idl_person_PersonInfo_descriptor, new String[]{"Avatar", "Name", "Mobile", "Address", "AddressId", "Industry", "IndustryId", "WorkAge", "Company", "Title"});
        internal_static_com_obdalin_idl_person_PersonInfoParam_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
        internal_static_com_obdalin_idl_person_PersonInfoParam_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_obdalin_idl_person_PersonInfoParam_descriptor, new String[]{"Avatar", "Name", "Prov", "City", "Industry", "WorkAge", "Company", "Title"});
        internal_static_com_obdalin_idl_person_PersonInfoQueryRequest_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(2);
        internal_static_com_obdalin_idl_person_PersonInfoQueryRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_obdalin_idl_person_PersonInfoQueryRequest_descriptor, new String[]{"Base"});
        internal_static_com_obdalin_idl_person_PersonInfoQueryResponse_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(3);
        internal_static_com_obdalin_idl_person_PersonInfoQueryResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_obdalin_idl_person_PersonInfoQueryResponse_descriptor, new String[]{"Base", "PersonInfo"});
        internal_static_com_obdalin_idl_person_PersonInfoUpdateRequest_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(4);
        internal_static_com_obdalin_idl_person_PersonInfoUpdateRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_obdalin_idl_person_PersonInfoUpdateRequest_descriptor, new String[]{"Base", "PersonInfoParam"});
        internal_static_com_obdalin_idl_person_PersonInfoUpdateResponse_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(5);
        internal_static_com_obdalin_idl_person_PersonInfoUpdateResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_obdalin_idl_person_PersonInfoUpdateResponse_descriptor, new String[]{"Base"});
        BaseMessage.getDescriptor();
    }
}
