/*
 * Client stubs and server binding for a remote service with two unary calls, version and
 * versionSeller, each taking a VersionRequest and returning a VersionResponse. Each call is
 * described once by a static MethodDescriptor that fixes its full name and its protobuf
 * marshallers. The three stub classes and bindService all reuse those descriptors, so client and
 * server agree on names and encoding. A client gets a stub over a Channel from one of the three
 * factories and chooses callback, blocking or future style. A server passes an implementation of
 * VersionService to bindService and registers the returned definition.
 */
package com.obdalin.idl.version;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

public class VersionServiceGrpc {

  /**
   * Private so the class serves only as a holder of static members and nested types.
   */
  private VersionServiceGrpc() {}

  /**
   * The two descriptors below repeat this string as a literal; keep them identical so their full
   * method names fall under the service this class binds.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.version.VersionService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<Version.VersionRequest,
      Version.VersionResponse> METHOD_VERSION =
      MethodDescriptor.<Version.VersionRequest, Version.VersionResponse>create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.version.VersionService", "version"),
          ProtoUtils.marshaller(Version.VersionRequest.getDefaultInstance()),
          ProtoUtils.marshaller(Version.VersionResponse.getDefaultInstance()));
  /**
   * Identical to METHOD_VERSION except for the method part of the full name, so both calls share
   * wire types and differ only in how the server routes them. generateFullMethodName joins service
   * and method with a slash, giving the service name followed by "/versionSeller".
   */
  public static final MethodDescriptor<Version.VersionRequest,
      Version.VersionResponse> METHOD_VERSION_SELLER =
      MethodDescriptor.<Version.VersionRequest, Version.VersionResponse>create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.version.VersionService", "versionSeller"),
          ProtoUtils.marshaller(Version.VersionRequest.getDefaultInstance()),
          ProtoUtils.marshaller(Version.VersionResponse.getDefaultInstance()));

  /**
   * The stub keeps the given Channel and starts no call until a method is invoked; shutting the
   * channel down stays with the caller.
   */
  public static VersionServiceStub newStub(Channel channel) {
    return new VersionServiceStub(channel);
  }

  public static VersionServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new VersionServiceBlockingStub(channel);
  }

  public static VersionServiceFutureStub newFutureStub(
      Channel channel) {
    return new VersionServiceFutureStub(channel);
  }

  /**
   * Contract a server implementation fulfils: bindService forwards each incoming call to it, and
   * the callback stub implements it too. Each method ends its call through responseObserver,
   * either with one onNext followed by onCompleted or with a single onError.
   */
  public static interface VersionService {

    public void version(Version.VersionRequest request,
        StreamObserver<Version.VersionResponse> responseObserver);

    public void versionSeller(Version.VersionRequest request,
        StreamObserver<Version.VersionResponse> responseObserver);
  }

  /**
   * Blocking client view, in which each method waits for the single response and returns it.
   */
  public static interface VersionServiceBlockingClient {

    public Version.VersionResponse version(Version.VersionRequest request);

    public Version.VersionResponse versionSeller(Version.VersionRequest request);
  }

  public static interface VersionServiceFutureClient {

    public ListenableFuture<Version.VersionResponse> version(
        Version.VersionRequest request);

    public ListenableFuture<Version.VersionResponse> versionSeller(
        Version.VersionRequest request);
  }

  public static class VersionServiceStub extends AbstractStub<VersionServiceStub>
      implements VersionService {
    private VersionServiceStub(Channel channel) {
      super(channel);
    }

    private VersionServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub's with-methods, such as withDeadline, call this to make a copy carrying new
     * CallOptions; it lets those copies keep this subclass's type.
     */
    @Override
    protected VersionServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new VersionServiceStub(channel, callOptions);
    }

    @Override
    public void version(Version.VersionRequest request,
        StreamObserver<Version.VersionResponse> responseObserver) {
      // A fresh ClientCall is created for each invocation from the stub's channel and current
      // options. asyncUnaryCall sends the one request and reports the response or the error to
      // responseObserver without blocking the caller.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_VERSION, getCallOptions()), request, responseObserver);
    }

    @Override
    public void versionSeller(Version.VersionRequest request,
        StreamObserver<Version.VersionResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_VERSION_SELLER, getCallOptions()), request, responseObserver);
    }
  }

  public static class VersionServiceBlockingStub extends AbstractStub<VersionServiceBlockingStub>
      implements VersionServiceBlockingClient {
    private VersionServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private VersionServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected VersionServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new VersionServiceBlockingStub(channel, callOptions);
    }

    @Override
    public Version.VersionResponse version(Version.VersionRequest request) {
      // Blocks the calling thread until the server answers; a failed call surfaces as a
      // StatusRuntimeException instead of a return value.
      return ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_VERSION, getCallOptions()), request);
    }

    @Override
    public Version.VersionResponse versionSeller(Version.VersionRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_VERSION_SELLER, getCallOptions()), request);
    }
  }

  public static class VersionServiceFutureStub extends AbstractStub<VersionServiceFutureStub>
      implements VersionServiceFutureClient {
    private VersionServiceFutureStub(Channel channel) {
      super(channel);
    }

    private VersionServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected VersionServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new VersionServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<Version.VersionResponse> version(
        Version.VersionRequest request) {
      // Returns at once; the future later completes with the response or fails with the call's
      // status.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_VERSION, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<Version.VersionResponse> versionSeller(
        Version.VersionRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_VERSION_SELLER, getCallOptions()), request);
    }
  }

  /**
   * Builds the server-side definition under SERVICE_NAME, pairing each descriptor with an adapter
   * that hands the decoded request and the response observer to serviceImpl. Only methods added
   * here are served; a call to a method left out would find no handler on the server, even though
   * clients could still send it.
   */
  public static ServerServiceDefinition bindService(
      final VersionService serviceImpl) {
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_VERSION,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              Version.VersionRequest,
              Version.VersionResponse>() {
            @Override
            public void invoke(
                Version.VersionRequest request,
                StreamObserver<Version.VersionResponse> responseObserver) {
              // Nothing here completes the observer; the implementation must call onNext and
              // onCompleted, or onError, itself.
              serviceImpl.version(request, responseObserver);
            }
          })).addMethod(
        METHOD_VERSION_SELLER,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              Version.VersionRequest,
              Version.VersionResponse>() {
            @Override
            public void invoke(
                Version.VersionRequest request,
                StreamObserver<Version.VersionResponse> responseObserver) {
              // Same forwarding as for version, reached through METHOD_VERSION_SELLER's full name.
              serviceImpl.versionSeller(request, responseObserver);
            }
          })).build();
  }
}
