/*
 * Builds the protobuf file descriptor for the base messages once, in the static initializer, from
 * serialized descriptor data. It then derives a message descriptor and a reflection field accessor
 * table for BaseRequest and for BaseResponse. Generated message classes can reach these
 * package-private fields through getDescriptor. Order matters: the assigner callback must store
 * the root descriptor before the static block looks up message types by index.
 */
package com.obdalin.idl.base;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

public final class BaseMessage {
  private BaseMessage() {}
  /**
   * The file declares no extensions, so registration adds nothing.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * These package-private fields are filled only by the static block below: index 0 holds
   * BaseRequest and index 1 holds BaseResponse.
   */
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_obdalin_idl_base_BaseRequest_descriptor;
  static 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_obdalin_idl_base_BaseRequest_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_obdalin_idl_base_BaseResponse_descriptor;
  static 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_obdalin_idl_base_BaseResponse_fieldAccessorTable;
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the proto file, split into concatenated literals; the protobuf runtime
    // parses it as-is.
    String[] descriptorData = {
      "\n\027base/base_message.proto\022\024com.obdalin.i" +
      "dl.base\"\353\001\n\013BaseRequest\022A\n\013device_type\030\001" +
      " \001(\0162,.com.obdalin.idl.base.BaseRequest." +
      "DeviceType\022\023\n\013app_version\030\002 \001(\t\022\016\n\006bundl" +
      "e\030\003 \001(\t\022\021\n\tdevice_id\030\004 \001(\t\022\013\n\003sid\030\005 \001(\t\022\r" +
      "\n\005token\030\006 \001(\t\022\024\n\014device_token\030\007 \001(\t\"/\n\nD" +
      "eviceType\022\013\n\007UNKNOWN\020\000\022\013\n\007ANDROID\020\001\022\007\n\003IO" +
      "S\020\002\"6\n\014BaseResponse\022\022\n\nerror_code\030\001 \001(\005\022" +
      "\022\n\nerror_info\030\002 \001(\tB\002P\001b\006proto3"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          // The runtime calls this with the finished root descriptor. Returning null tells it that
          // no extension registry is needed to re-parse options.
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // The empty dependency array means this proto file imports no other proto files.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // get(0) and get(1) follow the order in which the messages are declared in the file;
    // reordering them would bind the wrong descriptor.
    internal_static_com_obdalin_idl_base_BaseRequest_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // These names must match the generated accessor names (getDeviceType, getAppVersion and so
    // on), listed in field order, because the accessor table resolves methods from them by
    // reflection.
    internal_static_com_obdalin_idl_base_BaseRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_obdalin_idl_base_BaseRequest_descriptor,
        new String[] { "DeviceType", "AppVersion", "Bundle", "DeviceId", "Sid", "Token", "DeviceToken", });
    internal_static_com_obdalin_idl_base_BaseResponse_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_com_obdalin_idl_base_BaseResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_obdalin_idl_base_BaseResponse_descriptor,
        new String[] { "ErrorCode", "ErrorInfo", });
  }
}
