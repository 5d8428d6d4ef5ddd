/*
 * Lets clients call, and servers answer, the two unary RPCs getAccount and getTradeLog of the
 * service named by SERVICE_NAME. Each RPC is fixed once in a static MethodDescriptor that pairs
 * its full method name with request and response marshallers. The three client stubs and
 * bindService all use those same descriptors, so both sides agree on names and message types. A
 * client wraps a Channel through newStub, newBlockingStub or newFutureStub. A server hands its
 * PersonAccountService implementation to bindService and registers the returned definition.
 */
package com.obdalin.idl.person;

/**
 * <pre>
 * 账户信息维护服务
 * </pre>
 */
public class PersonAccountServiceGrpc {

  /**
   * The private constructor means the holder is never instantiated; callers use only its static
   * fields, factory methods and nested types.
   */
  private PersonAccountServiceGrpc() {}

  /**
   * bindService uses this as the key of the ServerServiceDefinition. Each descriptor below repeats
   * the same text as a literal, so all of them must be changed together. If the names drift apart,
   * calls will no longer reach the registered handlers.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.person.PersonAccountService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<PersonAccountInfoProto.PersonAccountRequest,
      PersonAccountInfoProto.PersonAccountResponse> METHOD_GET_ACCOUNT =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.person.PersonAccountService", "getAccount"),
          io.grpc.a.ProtoUtils.marshaller(PersonAccountInfoProto.PersonAccountRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(PersonAccountInfoProto.PersonAccountResponse.getDefaultInstance()));
  /**
   * generateFullMethodName joins the service and method with a slash, giving
   * "com.obdalin.idl.person.PersonAccountService/getTradeLog". UNARY means exactly one request and
   * one response per call, which is why only the unary ClientCalls and ServerCalls helpers are
   * paired with it. Each marshaller is built from the message's default instance, the type it
   * reads and writes.
   */
  public static final io.grpc.MethodDescriptor<PersonAccountInfoProto.PersonTradeLogRequest,
      PersonAccountInfoProto.PersonTradeLogResponse> METHOD_GET_TRADE_LOG =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.person.PersonAccountService", "getTradeLog"),
          io.grpc.a.ProtoUtils.marshaller(PersonAccountInfoProto.PersonTradeLogRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(PersonAccountInfoProto.PersonTradeLogResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static PersonAccountServiceStub newStub(io.grpc.Channel channel) {
    // The stub starts with the channel's default CallOptions. A deadline or other option is added
    // afterwards through AbstractStub's with-methods, which produce a new stub through build
    // rather than changing this one.
    return new PersonAccountServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static PersonAccountServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Each call on this stub holds the calling thread until the single response arrives or the
    // call fails.
    return new PersonAccountServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static PersonAccountServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Each call returns at once with a ListenableFuture that later holds the response or the
    // failure.
    return new PersonAccountServiceFutureStub(channel);
  }

  /**
   * <pre>
   * 账户信息维护服务
   * </pre>
   */
  public static interface PersonAccountService {

    /**
     * 账户信息查询
     *
     * @param request
     */
    public void getAccount(PersonAccountInfoProto.PersonAccountRequest request,
        io.grpc.stub.StreamObserver<PersonAccountInfoProto.PersonAccountResponse> responseObserver);

    /**
     * 账户交易明细查询
     *
     * @param request
     */
    public void getTradeLog(PersonAccountInfoProto.PersonTradeLogRequest request,
        io.grpc.stub.StreamObserver<PersonAccountInfoProto.PersonTradeLogResponse> responseObserver);
  }

  /**
   * <pre>
   * 账户信息维护服务
   * </pre>
   */
  public static interface PersonAccountServiceBlockingClient {

    /**
     * 账户信息查询
     *
     * @param request
     */
    public PersonAccountInfoProto.PersonAccountResponse getAccount(PersonAccountInfoProto.PersonAccountRequest request);

    /**
     * 账户交易明细查询
     *
     * @param request
     */
    public PersonAccountInfoProto.PersonTradeLogResponse getTradeLog(PersonAccountInfoProto.PersonTradeLogRequest request);
  }

  /**
   * <pre>
   * 账户信息维护服务
   * </pre>
   */
  public static interface PersonAccountServiceFutureClient {

    /**
     * 账户信息查询
     *
     * @param request
     */
    public com.google.common.util.concurrent.ListenableFuture<PersonAccountInfoProto.PersonAccountResponse> getAccount(
        PersonAccountInfoProto.PersonAccountRequest request);

    /**
     * 账户交易明细查询
     *
     * @param request
     */
    public com.google.common.util.concurrent.ListenableFuture<PersonAccountInfoProto.PersonTradeLogResponse> getTradeLog(
        PersonAccountInfoProto.PersonTradeLogRequest request);
  }

  /**
   * Asynchronous client stub: each method starts the call and returns immediately, and the outcome
   * is pushed to the caller's StreamObserver.
   */
  public static class PersonAccountServiceStub extends io.grpc.stub.AbstractStub<PersonAccountServiceStub>
      implements PersonAccountService {
    /**
     * The constructors are private, so instances come only from newStub or from build.
     */
    private PersonAccountServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private PersonAccountServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this whenever an option method needs a copy with changed CallOptions.
     * Returning the concrete class keeps the copy usable as this service's stub.
     */
    @Override
    protected PersonAccountServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new PersonAccountServiceStub(channel, callOptions);
    }

    @Override
    public void getAccount(PersonAccountInfoProto.PersonAccountRequest request,
        io.grpc.stub.StreamObserver<PersonAccountInfoProto.PersonAccountResponse> responseObserver) {
      // A new ClientCall is opened for every invocation from this stub's channel and current
      // options. responseObserver receives either onNext with the response followed by
      // onCompleted, or onError alone.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_ACCOUNT, getCallOptions()), request, responseObserver);
    }

    @Override
    public void getTradeLog(PersonAccountInfoProto.PersonTradeLogRequest request,
        io.grpc.stub.StreamObserver<PersonAccountInfoProto.PersonTradeLogResponse> responseObserver) {
      // Works the same way as getAccount but uses the trade-log descriptor. Because the descriptor
      // fixes the message types, passing the wrong request type fails at compile time.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_TRADE_LOG, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Synchronous client stub built on the same descriptors; it suits callers that can afford to
   * block a thread per request.
   */
  public static class PersonAccountServiceBlockingStub extends io.grpc.stub.AbstractStub<PersonAccountServiceBlockingStub>
      implements PersonAccountServiceBlockingClient {
    private PersonAccountServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private PersonAccountServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected PersonAccountServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new PersonAccountServiceBlockingStub(channel, callOptions);
    }

    @Override
    public PersonAccountInfoProto.PersonAccountResponse getAccount(PersonAccountInfoProto.PersonAccountRequest request) {
      // blockingUnaryCall sends the request, waits for the one response and returns it. A failed
      // call is thrown as an unchecked StatusRuntimeException rather than returned.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_ACCOUNT, getCallOptions()), request);
    }

    @Override
    public PersonAccountInfoProto.PersonTradeLogResponse getTradeLog(PersonAccountInfoProto.PersonTradeLogRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_TRADE_LOG, getCallOptions()), request);
    }
  }

  /**
   * Future-based client stub; the caller can attach callbacks or wait on the result as it sees
   * fit.
   */
  public static class PersonAccountServiceFutureStub extends io.grpc.stub.AbstractStub<PersonAccountServiceFutureStub>
      implements PersonAccountServiceFutureClient {
    private PersonAccountServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private PersonAccountServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected PersonAccountServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new PersonAccountServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<PersonAccountInfoProto.PersonAccountResponse> getAccount(
        PersonAccountInfoProto.PersonAccountRequest request) {
      // futureUnaryCall returns without waiting. The future completes with the response or fails
      // with the call's error, and cancelling the future cancels the RPC.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_ACCOUNT, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<PersonAccountInfoProto.PersonTradeLogResponse> getTradeLog(
        PersonAccountInfoProto.PersonTradeLogRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_TRADE_LOG, getCallOptions()), request);
    }
  }

  /**
   * Routes each incoming call by its descriptor to the matching method of serviceImpl. Each
   * request is decoded by the descriptor's marshaller before invoke runs. The returned definition
   * must be added to a server before any call is handled.
   */
  public static io.grpc.ServerServiceDefinition bindService(
      final PersonAccountService serviceImpl) {
    return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
        .addMethod(
          METHOD_GET_ACCOUNT,
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new io.grpc.stub.ServerCalls.UnaryMethod<
                PersonAccountInfoProto.PersonAccountRequest,
                PersonAccountInfoProto.PersonAccountResponse>() {
              @Override
              public void invoke(
                  PersonAccountInfoProto.PersonAccountRequest request,
                  io.grpc.stub.StreamObserver<PersonAccountInfoProto.PersonAccountResponse> responseObserver) {
                // The implementation owns responseObserver and must end the call through it. If it
                // never calls onCompleted or onError, the client waits until its deadline, if it
                // has one.
                serviceImpl.getAccount(request, responseObserver);
              }
            }))
        .addMethod(
          METHOD_GET_TRADE_LOG,
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new io.grpc.stub.ServerCalls.UnaryMethod<
                PersonAccountInfoProto.PersonTradeLogRequest,
                PersonAccountInfoProto.PersonTradeLogResponse>() {
              @Override
              public void invoke(
                  PersonAccountInfoProto.PersonTradeLogRequest request,
                  io.grpc.stub.StreamObserver<PersonAccountInfoProto.PersonTradeLogResponse> responseObserver) {
                // serviceImpl is captured once when bindService runs, so every call to getTradeLog
                // goes to that same instance and it must cope with concurrent calls.
                serviceImpl.getTradeLog(request, responseObserver);
              }
            }))
        .build();
  }
}
