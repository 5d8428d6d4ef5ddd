/*
 * Connects clients to a service with two unary RPCs, getPersonInfo for queries and
 * updatePersonInfo for updates, and lets a server expose an implementation of them. Two static
 * MethodDescriptors hold each RPC's full name, call type and message marshallers. The async,
 * blocking and future stubs open calls against a Channel with these descriptors, and bindService
 * maps the same descriptors to a PersonInfoService implementation. A client obtains a stub from
 * one of the three factories, and a server registers what bindService returns.
 */
package com.obdalin.idl.person;

/**
 * <pre>
 * 个人信息维护服务
 * </pre>
 */
public class PersonInfoServiceGrpc {

  /**
   * The private constructor blocks instantiation; the class serves only as a namespace for the
   * static members.
   */
  private PersonInfoServiceGrpc() {}

  /**
   * Used as the definition name in bindService. It must match the service prefix written literally
   * into both descriptor names below, or incoming calls would not be routed to this service.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.person.PersonInfoService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<PersonInfoProto.PersonInfoQueryRequest,
      PersonInfoProto.PersonInfoQueryResponse> METHOD_GET_PERSON_INFO =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.person.PersonInfoService", "getPersonInfo"),
          io.grpc.a.ProtoUtils.marshaller(PersonInfoProto.PersonInfoQueryRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(PersonInfoProto.PersonInfoQueryResponse.getDefaultInstance()));
  /**
   * The full method name becomes "com.obdalin.idl.person.PersonInfoService/updatePersonInfo". The
   * UNARY type limits each call to a single update request and a single response. Both marshallers
   * take a message's default instance as the type to encode and decode.
   */
  public static final io.grpc.MethodDescriptor<PersonInfoProto.PersonInfoUpdateRequest,
      PersonInfoProto.PersonInfoUpdateResponse> METHOD_UPDATE_PERSON_INFO =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.person.PersonInfoService", "updatePersonInfo"),
          io.grpc.a.ProtoUtils.marshaller(PersonInfoProto.PersonInfoUpdateRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(PersonInfoProto.PersonInfoUpdateResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static PersonInfoServiceStub newStub(io.grpc.Channel channel) {
    // The stub shares the given channel. It carries default call options until a with-method
    // derives a new stub through build.
    return new PersonInfoServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static PersonInfoServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Each method of the returned stub blocks the calling thread until the server replies or the
    // call ends in error.
    return new PersonInfoServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static PersonInfoServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Each method of the returned stub returns a ListenableFuture immediately instead of waiting.
    return new PersonInfoServiceFutureStub(channel);
  }

  /**
   * <pre>
   * 个人信息维护服务
   * </pre>
   */
  public static interface PersonInfoService {

    /**
     * 个人底层信息查询
     *
     * @param request
     */
    public void getPersonInfo(PersonInfoProto.PersonInfoQueryRequest request,
        io.grpc.stub.StreamObserver<PersonInfoProto.PersonInfoQueryResponse> responseObserver);

    /**
     * 个人底层信息更新
     *
     * @param request
     */
    public void updatePersonInfo(PersonInfoProto.PersonInfoUpdateRequest request,
        io.grpc.stub.StreamObserver<PersonInfoProto.PersonInfoUpdateResponse> responseObserver);
  }

  /**
   * <pre>
   * 个人信息维护服务
   * </pre>
   */
  public static interface PersonInfoServiceBlockingClient {

    /**
     * 个人底层信息查询
     *
     * @param request
     */
    public PersonInfoProto.PersonInfoQueryResponse getPersonInfo(PersonInfoProto.PersonInfoQueryRequest request);

    /**
     * 个人底层信息更新
     *
     * @param request
     */
    public PersonInfoProto.PersonInfoUpdateResponse updatePersonInfo(PersonInfoProto.PersonInfoUpdateRequest request);
  }

  /**
   * <pre>
   * 个人信息维护服务
   * </pre>
   */
  public static interface PersonInfoServiceFutureClient {

    /**
     * 个人底层信息查询
     *
     * @param request
     */
    public com.google.common.util.concurrent.ListenableFuture<PersonInfoProto.PersonInfoQueryResponse> getPersonInfo(
        PersonInfoProto.PersonInfoQueryRequest request);

    /**
     * 个人底层信息更新
     *
     * @param request
     */
    public com.google.common.util.concurrent.ListenableFuture<PersonInfoProto.PersonInfoUpdateResponse> updatePersonInfo(
        PersonInfoProto.PersonInfoUpdateRequest request);
  }

  /**
   * Asynchronous client stub: its methods return void and report each result through the supplied
   * observer.
   */
  public static class PersonInfoServiceStub extends io.grpc.stub.AbstractStub<PersonInfoServiceStub>
      implements PersonInfoService {
    /**
     * Private, so only newStub and build create instances.
     */
    private PersonInfoServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private PersonInfoServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Invoked by AbstractStub to produce a copy carrying new CallOptions. The original stub is
     * left unchanged, so copies can hold different deadlines over one channel.
     */
    @Override
    protected PersonInfoServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new PersonInfoServiceStub(channel, callOptions);
    }

    @Override
    public void getPersonInfo(PersonInfoProto.PersonInfoQueryRequest request,
        io.grpc.stub.StreamObserver<PersonInfoProto.PersonInfoQueryResponse> responseObserver) {
      // A separate ClientCall is opened on every invocation, using the options held by this stub
      // instance. Results arrive on responseObserver as onNext plus onCompleted, or as onError.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_PERSON_INFO, getCallOptions()), request, responseObserver);
    }

    @Override
    public void updatePersonInfo(PersonInfoProto.PersonInfoUpdateRequest request,
        io.grpc.stub.StreamObserver<PersonInfoProto.PersonInfoUpdateResponse> responseObserver) {
      // This uses the update descriptor. Apart from the message types, its call flow is identical
      // to getPersonInfo.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_UPDATE_PERSON_INFO, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Synchronous client stub; the calling thread is blocked for each request made through it.
   */
  public static class PersonInfoServiceBlockingStub extends io.grpc.stub.AbstractStub<PersonInfoServiceBlockingStub>
      implements PersonInfoServiceBlockingClient {
    /**
     * Private, so only newBlockingStub and build create instances.
     */
    private PersonInfoServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private PersonInfoServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected PersonInfoServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new PersonInfoServiceBlockingStub(channel, callOptions);
    }

    @Override
    public PersonInfoProto.PersonInfoQueryResponse getPersonInfo(PersonInfoProto.PersonInfoQueryRequest request) {
      // Waits for the single response and returns it. A failed call surfaces as an unchecked
      // StatusRuntimeException, which callers must catch if they want to handle it.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_PERSON_INFO, getCallOptions()), request);
    }

    @Override
    public PersonInfoProto.PersonInfoUpdateResponse updatePersonInfo(PersonInfoProto.PersonInfoUpdateRequest request) {
      // Blocks like getPersonInfo. An update that fails raises the same unchecked exception, with
      // no partial response returned.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_UPDATE_PERSON_INFO, getCallOptions()), request);
    }
  }

  /**
   * Future-style client stub; it suits callers that combine several requests or attach callbacks.
   */
  public static class PersonInfoServiceFutureStub extends io.grpc.stub.AbstractStub<PersonInfoServiceFutureStub>
      implements PersonInfoServiceFutureClient {
    private PersonInfoServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private PersonInfoServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected PersonInfoServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new PersonInfoServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<PersonInfoProto.PersonInfoQueryResponse> getPersonInfo(
        PersonInfoProto.PersonInfoQueryRequest request) {
      // futureUnaryCall does not block. The returned future carries the response or the call's
      // failure, and cancelling it also cancels the RPC.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_PERSON_INFO, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<PersonInfoProto.PersonInfoUpdateResponse> updatePersonInfo(
        PersonInfoProto.PersonInfoUpdateRequest request) {
      // Same non-blocking flow as getPersonInfo, applied to the update descriptor.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_UPDATE_PERSON_INFO, getCallOptions()), request);
    }
  }

  /**
   * Builds the server-side definition under SERVICE_NAME with one entry per descriptor. Each entry
   * adapts an incoming unary call into a direct call on serviceImpl. The result must be registered
   * with a server to take effect.
   */
  public static io.grpc.ServerServiceDefinition bindService(
      final PersonInfoService serviceImpl) {
    return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
        .addMethod(
          METHOD_GET_PERSON_INFO,
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new io.grpc.stub.ServerCalls.UnaryMethod<
                PersonInfoProto.PersonInfoQueryRequest,
                PersonInfoProto.PersonInfoQueryResponse>() {
              @Override
              public void invoke(
                  PersonInfoProto.PersonInfoQueryRequest request,
                  io.grpc.stub.StreamObserver<PersonInfoProto.PersonInfoQueryResponse> responseObserver) {
                // The decoded request and the call's responseObserver are handed straight to
                // serviceImpl. The implementation is then responsible for completing the call, or
                // the client waits until its deadline, if it has one.
                serviceImpl.getPersonInfo(request, responseObserver);
              }
            }))
        .addMethod(
          METHOD_UPDATE_PERSON_INFO,
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new io.grpc.stub.ServerCalls.UnaryMethod<
                PersonInfoProto.PersonInfoUpdateRequest,
                PersonInfoProto.PersonInfoUpdateResponse>() {
              @Override
              public void invoke(
                  PersonInfoProto.PersonInfoUpdateRequest request,
                  io.grpc.stub.StreamObserver<PersonInfoProto.PersonInfoUpdateResponse> responseObserver) {
                // The same serviceImpl instance handles every update call, so it must tolerate
                // concurrent invocations.
                serviceImpl.updatePersonInfo(request, responseObserver);
              }
            }))
        .build();
  }
}
