package com.obdalin.idl.message;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

/**
 * Holds the method descriptors, the three client stub kinds and the server binding for
 * SystemMessageService (getUnreadNum, listSystemMessage).
 */
public class SystemMessageServiceGrpc {

  private SystemMessageServiceGrpc() {}

  public static final String SERVICE_NAME = "com.obdalin.idl.message.SystemMessageService";

  public static final MethodDescriptor<SystemMessageOuterClass.SystemMessageUnreadNumRequest,
      SystemMessageOuterClass.SystemMessageUnreadNumResponse> METHOD_GET_UNREAD_NUM =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.message.SystemMessageService", "getUnreadNum"),
          ProtoUtils.marshaller(SystemMessageOuterClass.SystemMessageUnreadNumRequest.getDefaultInstance()),
          ProtoUtils.marshaller(SystemMessageOuterClass.SystemMessageUnreadNumResponse.getDefaultInstance()));
  public static final MethodDescriptor<SystemMessageOuterClass.SystemMessageListRequest,
      SystemMessageOuterClass.SystemMessageListResponse> METHOD_LIST_SYSTEM_MESSAGE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.message.SystemMessageService", "listSystemMessage"),
          ProtoUtils.marshaller(SystemMessageOuterClass.SystemMessageListRequest.getDefaultInstance()),
          ProtoUtils.marshaller(SystemMessageOuterClass.SystemMessageListResponse.getDefaultInstance()));

  public static SystemMessageServiceStub newStub(Channel channel) {
    return new SystemMessageServiceStub(channel);
  }

  public static SystemMessageServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new SystemMessageServiceBlockingStub(channel);
  }

  public static SystemMessageServiceFutureStub newFutureStub(
      Channel channel) {
    return new SystemMessageServiceFutureStub(channel);
  }

  public static interface SystemMessageService {

    public void getUnreadNum(SystemMessageOuterClass.SystemMessageUnreadNumRequest request,
        StreamObserver<SystemMessageOuterClass.SystemMessageUnreadNumResponse> responseObserver);

    public void listSystemMessage(SystemMessageOuterClass.SystemMessageListRequest request,
        StreamObserver<SystemMessageOuterClass.SystemMessageListResponse> responseObserver);
  }

  public static interface SystemMessageServiceBlockingClient {

    public SystemMessageOuterClass.SystemMessageUnreadNumResponse getUnreadNum(SystemMessageOuterClass.SystemMessageUnreadNumRequest request);

    public SystemMessageOuterClass.SystemMessageListResponse listSystemMessage(SystemMessageOuterClass.SystemMessageListRequest request);
  }

  public static interface SystemMessageServiceFutureClient {

    public ListenableFuture<SystemMessageOuterClass.SystemMessageUnreadNumResponse> getUnreadNum(
        SystemMessageOuterClass.SystemMessageUnreadNumRequest request);

    public ListenableFuture<SystemMessageOuterClass.SystemMessageListResponse> listSystemMessage(
        SystemMessageOuterClass.SystemMessageListRequest request);
  }

  public static class SystemMessageServiceStub extends AbstractStub<SystemMessageServiceStub>
      implements SystemMessageService {
    private SystemMessageServiceStub(Channel channel) {
      super(channel);
    }

    private SystemMessageServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected SystemMessageServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new SystemMessageServiceStub(channel, callOptions);
    }

    @Override
    public void getUnreadNum(SystemMessageOuterClass.SystemMessageUnreadNumRequest request,
        StreamObserver<SystemMessageOuterClass.SystemMessageUnreadNumResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_UNREAD_NUM, getCallOptions()), request, responseObserver);
    }

    @Override
    public void listSystemMessage(SystemMessageOuterClass.SystemMessageListRequest request,
        StreamObserver<SystemMessageOuterClass.SystemMessageListResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_LIST_SYSTEM_MESSAGE, getCallOptions()), request, responseObserver);
    }
  }

  public static class SystemMessageServiceBlockingStub extends AbstractStub<SystemMessageServiceBlockingStub>
      implements SystemMessageServiceBlockingClient {
    private SystemMessageServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private SystemMessageServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected SystemMessageServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new SystemMessageServiceBlockingStub(channel, callOptions);
    }

    @Override
    public SystemMessageOuterClass.SystemMessageUnreadNumResponse getUnreadNum(SystemMessageOuterClass.SystemMessageUnreadNumRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_UNREAD_NUM, getCallOptions()), request);
    }

    @Override
    public SystemMessageOuterClass.SystemMessageListResponse listSystemMessage(SystemMessageOuterClass.SystemMessageListRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_LIST_SYSTEM_MESSAGE, getCallOptions()), request);
    }
  }

  public static class SystemMessageServiceFutureStub extends AbstractStub<SystemMessageServiceFutureStub>
      implements SystemMessageServiceFutureClient {
    private SystemMessageServiceFutureStub(Channel channel) {
      super(channel);
    }

    private SystemMessageServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected SystemMessageServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new SystemMessageServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<SystemMessageOuterClass.SystemMessageUnreadNumResponse> getUnreadNum(
        SystemMessageOuterClass.SystemMessageUnreadNumRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_UNREAD_NUM, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<SystemMessageOuterClass.SystemMessageListResponse> listSystemMessage(
        SystemMessageOuterClass.SystemMessageListRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_LIST_SYSTEM_MESSAGE, getCallOptions()), request);
    }
  }

  public static ServerServiceDefinition bindService(final SystemMessageService serviceImpl) {
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_GET_UNREAD_NUM,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              SystemMessageOuterClass.SystemMessageUnreadNumRequest,
              SystemMessageOuterClass.SystemMessageUnreadNumResponse>() {
            @Override
            public void invoke(
                SystemMessageOuterClass.SystemMessageUnreadNumRequest request,
                StreamObserver<SystemMessageOuterClass.SystemMessageUnreadNumResponse> responseObserver) {
              serviceImpl.getUnreadNum(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_LIST_SYSTEM_MESSAGE,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              SystemMessageOuterClass.SystemMessageListRequest,
              SystemMessageOuterClass.SystemMessageListResponse>() {
            @Override
            public void invoke(
                SystemMessageOuterClass.SystemMessageListRequest request,
                StreamObserver<SystemMessageOuterClass.SystemMessageListResponse> responseObserver) {
              serviceImpl.listSystemMessage(request, responseObserver);
            }
          })).build();
  }
}
