/*
 * Defines the gRPC contract for a unary-only service named by SERVICE_NAME, with seven
 * request/response method pairs, and gives both the client and the server side of it. On the
 * client side, newStub, newBlockingStub and newFutureStub wrap a Channel. Each stub method opens a
 * fresh ClientCall from the shared MethodDescriptor and the stub's current CallOptions, then hands
 * it to the matching ClientCalls helper: callback, blocking or future style. On the server side,
 * bindService maps the same descriptors to a UpyunService implementation. Client and server
 * therefore agree on each method only through these descriptor fields.
 */
package com.obdalin.idl.upyun;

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
 * Holds only static members and nested types, so it works as a namespace and is never
 * instantiated.
 */
public class UpyunServiceGrpc {

  /**
   * Private so the holder cannot be constructed; every member is reached statically.
   */
  private UpyunServiceGrpc() {}

  /**
   * bindService registers under this name, but each descriptor below repeats the same literal
   * instead of referencing it. Renaming the service means changing all eight occurrences together,
   * or the server would expose methods whose full names no longer match its own service name.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.upyun.UpyunService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<UpyunFromApiProto.SignatureRequest,
      UpyunFromApiProto.SignatureResponse> METHOD_GET_SIGNATURE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.upyun.UpyunService", "getSignature"),
          ProtoUtils.marshaller(
              UpyunFromApiProto.SignatureRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              UpyunFromApiProto.SignatureResponse.getDefaultInstance()));
  /**
   * The full name is built as service plus "/" plus method, so this one is
   * "com.obdalin.idl.upyun.UpyunService/uploadCallback"; the server routes an incoming call by
   * that exact string.
   */
  public static final MethodDescriptor<UpyunFromApiProto.CallbackRequest,
      UpyunFromApiProto.CallbackResponse> METHOD_UPLOAD_CALLBACK =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.upyun.UpyunService", "uploadCallback"),
          ProtoUtils.marshaller(
              UpyunFromApiProto.CallbackRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              UpyunFromApiProto.CallbackResponse.getDefaultInstance()));
  /**
   * The marshallers are built from each message type's default instance, so a peer must use the
   * same ImageSignatureRequest/ImageSignatureResponse pair under this name for payloads to
   * round-trip.
   */
  public static final MethodDescriptor<UpyunFromApiProto.ImageSignatureRequest,
      UpyunFromApiProto.ImageSignatureResponse> METHOD_GET_IMAGE_CASE_SIGNATURE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.upyun.UpyunService", "getImageCaseSignature"),
          ProtoUtils.marshaller(
              UpyunFromApiProto.ImageSignatureRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              UpyunFromApiProto.ImageSignatureResponse.getDefaultInstance()));
  /**
   * Marked UNARY like all seven descriptors here: exactly one request in and one response out,
   * which is why only the unary ClientCalls and ServerCalls helpers appear in this class.
   */
  public static final MethodDescriptor<UpyunFromApiProto.ImageCallbackRequest,
      UpyunFromApiProto.ImageCallbackResponse> METHOD_IMAGE_CASE_UPLOAD_CALLBACK =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.upyun.UpyunService", "imageCaseUploadCallback"),
          ProtoUtils.marshaller(
              UpyunFromApiProto.ImageCallbackRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              UpyunFromApiProto.ImageCallbackResponse.getDefaultInstance()));
  /**
   * Shared by all three client stubs and by bindService; changing the method string here changes
   * the wire name on both sides at once.
   */
  public static final MethodDescriptor<UpyunFromApiProto.PhotoSignatureRequest,
      UpyunFromApiProto.PhotoSignatureResponse> METHOD_GET_PHOTO_SIGNATURE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.upyun.UpyunService", "getPhotoSignature"),
          ProtoUtils.marshaller(
              UpyunFromApiProto.PhotoSignatureRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              UpyunFromApiProto.PhotoSignatureResponse.getDefaultInstance()));
  /**
   * Pairs PhotoCallbackRequest with PhotoCallbackResponse; bindService's photoUploadCallback
   * handler must be registered with this same descriptor for typed dispatch to work.
   */
  public static final MethodDescriptor<UpyunFromApiProto.PhotoCallbackRequest,
      UpyunFromApiProto.PhotoCallbackResponse> METHOD_PHOTO_UPLOAD_CALLBACK =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.upyun.UpyunService", "photoUploadCallback"),
          ProtoUtils.marshaller(
              UpyunFromApiProto.PhotoCallbackRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              UpyunFromApiProto.PhotoCallbackResponse.getDefaultInstance()));
  /**
   * Being static final, the descriptor is created once when the class loads and reused for every
   * call, so it must stay immutable.
   */
  public static final MethodDescriptor<UpyunFromApiProto.UploadSignatureRequest,
      UpyunFromApiProto.UploadSignatureResponse> METHOD_GET_UPLOAD_SIGNATURE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.upyun.UpyunService", "getUploadSignature"),
          ProtoUtils.marshaller(
              UpyunFromApiProto.UploadSignatureRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              UpyunFromApiProto.UploadSignatureResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static UpyunServiceStub newStub(Channel channel) {
    // Starts with the channel's default CallOptions; deadlines or other options are added
    // afterwards through AbstractStub's with-methods, which go through build.
    return new UpyunServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static UpyunServiceBlockingStub newBlockingStub(
      Channel channel) {
    // Each call on this stub holds the calling thread until the single response or an error
    // arrives.
    return new UpyunServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static UpyunServiceFutureStub newFutureStub(
      Channel channel) {
    // Each call returns at once with a ListenableFuture that completes with the response or fails
    // with the call's error status.
    return new UpyunServiceFutureStub(channel);
  }

  /**
   * Serves two roles: UpyunServiceStub implements it for outgoing calls, and a server-side
   * implementation passed to bindService handles incoming ones. For a unary call an implementation
   * must end each responseObserver, either by sending one onNext and then onCompleted, or by
   * sending onError; otherwise the call never finishes.
   */
  public static interface UpyunService {

    public void getSignature(UpyunFromApiProto.SignatureRequest request,
        StreamObserver<UpyunFromApiProto.SignatureResponse> responseObserver);

    public void uploadCallback(UpyunFromApiProto.CallbackRequest request,
        StreamObserver<UpyunFromApiProto.CallbackResponse> responseObserver);

    public void getImageCaseSignature(UpyunFromApiProto.ImageSignatureRequest request,
        StreamObserver<UpyunFromApiProto.ImageSignatureResponse> responseObserver);

    public void imageCaseUploadCallback(UpyunFromApiProto.ImageCallbackRequest request,
        StreamObserver<UpyunFromApiProto.ImageCallbackResponse> responseObserver);

    public void getPhotoSignature(UpyunFromApiProto.PhotoSignatureRequest request,
        StreamObserver<UpyunFromApiProto.PhotoSignatureResponse> responseObserver);

    public void photoUploadCallback(UpyunFromApiProto.PhotoCallbackRequest request,
        StreamObserver<UpyunFromApiProto.PhotoCallbackResponse> responseObserver);

    public void getUploadSignature(UpyunFromApiProto.UploadSignatureRequest request,
        StreamObserver<UpyunFromApiProto.UploadSignatureResponse> responseObserver);
  }

  /**
   * Blocking counterpart of UpyunService, where each method returns the response directly; a
   * failed call surfaces as a StatusRuntimeException thrown from blockingUnaryCall.
   */
  public static interface UpyunServiceBlockingClient {

    public UpyunFromApiProto.SignatureResponse getSignature(UpyunFromApiProto.SignatureRequest request);

    public UpyunFromApiProto.CallbackResponse uploadCallback(UpyunFromApiProto.CallbackRequest request);

    public UpyunFromApiProto.ImageSignatureResponse getImageCaseSignature(UpyunFromApiProto.ImageSignatureRequest request);

    public UpyunFromApiProto.ImageCallbackResponse imageCaseUploadCallback(UpyunFromApiProto.ImageCallbackRequest request);

    public UpyunFromApiProto.PhotoSignatureResponse getPhotoSignature(UpyunFromApiProto.PhotoSignatureRequest request);

    public UpyunFromApiProto.PhotoCallbackResponse photoUploadCallback(UpyunFromApiProto.PhotoCallbackRequest request);

    public UpyunFromApiProto.UploadSignatureResponse getUploadSignature(UpyunFromApiProto.UploadSignatureRequest request);
  }

  /**
   * Future-style counterpart, where each method returns before the reply arrives and the outcome
   * is read from the returned future.
   */
  public static interface UpyunServiceFutureClient {

    public ListenableFuture<UpyunFromApiProto.SignatureResponse> getSignature(
        UpyunFromApiProto.SignatureRequest request);

    public ListenableFuture<UpyunFromApiProto.CallbackResponse> uploadCallback(
        UpyunFromApiProto.CallbackRequest request);

    public ListenableFuture<UpyunFromApiProto.ImageSignatureResponse> getImageCaseSignature(
        UpyunFromApiProto.ImageSignatureRequest request);

    public ListenableFuture<UpyunFromApiProto.ImageCallbackResponse> imageCaseUploadCallback(
        UpyunFromApiProto.ImageCallbackRequest request);

    public ListenableFuture<UpyunFromApiProto.PhotoSignatureResponse> getPhotoSignature(
        UpyunFromApiProto.PhotoSignatureRequest request);

    public ListenableFuture<UpyunFromApiProto.PhotoCallbackResponse> photoUploadCallback(
        UpyunFromApiProto.PhotoCallbackRequest request);

    public ListenableFuture<UpyunFromApiProto.UploadSignatureResponse> getUploadSignature(
        UpyunFromApiProto.UploadSignatureRequest request);
  }

  /**
   * Callback-style client whose method results are delivered to the caller's StreamObserver, not
   * returned.
   */
  public static class UpyunServiceStub extends AbstractStub<UpyunServiceStub>
      implements UpyunService {
    /**
     * Private, so newStub is the only outside entry point.
     */
    private UpyunServiceStub(Channel channel) {
      super(channel);
    }

    /**
     * Reached only through build, when a with-method derives a stub carrying new options.
     */
    private UpyunServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to make a modified copy, leaving the receiving stub's options
     * unchanged, so one stub can be shared safely while variants carry their own deadlines.
     */
    @Override
    protected UpyunServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new UpyunServiceStub(channel, callOptions);
    }

    @Override
    public void getSignature(UpyunFromApiProto.SignatureRequest request,
        StreamObserver<UpyunFromApiProto.SignatureResponse> responseObserver) {
      // asyncUnaryCall sends the request and returns at once; the response or error is delivered
      // to responseObserver later, usually on a gRPC executor thread, so the observer must not
      // assume the caller's thread.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_SIGNATURE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void uploadCallback(UpyunFromApiProto.CallbackRequest request,
        StreamObserver<UpyunFromApiProto.CallbackResponse> responseObserver) {
      // Same pattern as getSignature, but bound to the uploadCallback descriptor.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_UPLOAD_CALLBACK, getCallOptions()), request, responseObserver);
    }

    @Override
    public void getImageCaseSignature(UpyunFromApiProto.ImageSignatureRequest request,
        StreamObserver<UpyunFromApiProto.ImageSignatureResponse> responseObserver) {
      // A new ClientCall is made per invocation, so options read by getCallOptions() are fixed at
      // the moment of the call.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_IMAGE_CASE_SIGNATURE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void imageCaseUploadCallback(UpyunFromApiProto.ImageCallbackRequest request,
        StreamObserver<UpyunFromApiProto.ImageCallbackResponse> responseObserver) {
      // Routes through the imageCaseUploadCallback descriptor; the observer receives at most one
      // onNext before completion.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_IMAGE_CASE_UPLOAD_CALLBACK, getCallOptions()), request, responseObserver);
    }

    @Override
    public void getPhotoSignature(UpyunFromApiProto.PhotoSignatureRequest request,
        StreamObserver<UpyunFromApiProto.PhotoSignatureResponse> responseObserver) {
      // Uses the photo signature descriptor; argument order follows asyncUnaryCall's order of
      // call, request, observer.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_PHOTO_SIGNATURE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void photoUploadCallback(UpyunFromApiProto.PhotoCallbackRequest request,
        StreamObserver<UpyunFromApiProto.PhotoCallbackResponse> responseObserver) {
      // Same pattern, with the photo callback descriptor and message types.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_PHOTO_UPLOAD_CALLBACK, getCallOptions()), request, responseObserver);
    }

    @Override
    public void getUploadSignature(UpyunFromApiProto.UploadSignatureRequest request,
        StreamObserver<UpyunFromApiProto.UploadSignatureResponse> responseObserver) {
      // Same pattern, with the upload signature descriptor.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_UPLOAD_SIGNATURE, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Synchronous client whose results come back as return values and whose failures are thrown.
   */
  public static class UpyunServiceBlockingStub extends AbstractStub<UpyunServiceBlockingStub>
      implements UpyunServiceBlockingClient {
    /**
     * Private, so newBlockingStub is the only outside entry point.
     */
    private UpyunServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private UpyunServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Lets with-methods derive a blocking stub with new options, as in the async stub.
     */
    @Override
    protected UpyunServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new UpyunServiceBlockingStub(channel, callOptions);
    }

    @Override
    public UpyunFromApiProto.SignatureResponse getSignature(UpyunFromApiProto.SignatureRequest request) {
      // blockingUnaryCall waits for the one response, so a deadline set through CallOptions is the
      // way to bound how long the caller is held.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_SIGNATURE, getCallOptions()), request);
    }

    @Override
    public UpyunFromApiProto.CallbackResponse uploadCallback(UpyunFromApiProto.CallbackRequest request) {
      // Same blocking pattern for uploadCallback.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_UPLOAD_CALLBACK, getCallOptions()), request);
    }

    @Override
    public UpyunFromApiProto.ImageSignatureResponse getImageCaseSignature(UpyunFromApiProto.ImageSignatureRequest request) {
      // Same blocking pattern for getImageCaseSignature.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_IMAGE_CASE_SIGNATURE, getCallOptions()), request);
    }

    @Override
    public UpyunFromApiProto.ImageCallbackResponse imageCaseUploadCallback(UpyunFromApiProto.ImageCallbackRequest request) {
      // Same blocking pattern for imageCaseUploadCallback.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_IMAGE_CASE_UPLOAD_CALLBACK, getCallOptions()), request);
    }

    @Override
    public UpyunFromApiProto.PhotoSignatureResponse getPhotoSignature(UpyunFromApiProto.PhotoSignatureRequest request) {
      // Same blocking pattern for getPhotoSignature.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_PHOTO_SIGNATURE, getCallOptions()), request);
    }

    @Override
    public UpyunFromApiProto.PhotoCallbackResponse photoUploadCallback(UpyunFromApiProto.PhotoCallbackRequest request) {
      // Same blocking pattern for photoUploadCallback.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_PHOTO_UPLOAD_CALLBACK, getCallOptions()), request);
    }

    @Override
    public UpyunFromApiProto.UploadSignatureResponse getUploadSignature(UpyunFromApiProto.UploadSignatureRequest request) {
      // Same blocking pattern for getUploadSignature.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_UPLOAD_SIGNATURE, getCallOptions()), request);
    }
  }

  /**
   * Future-based client that suits callers composing several calls without blocking a thread per
   * request.
   */
  public static class UpyunServiceFutureStub extends AbstractStub<UpyunServiceFutureStub>
      implements UpyunServiceFutureClient {
    private UpyunServiceFutureStub(Channel channel) {
      super(channel);
    }

    private UpyunServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected UpyunServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      // Lets with-methods derive a future stub with new options.
      return new UpyunServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.SignatureResponse> getSignature(
        UpyunFromApiProto.SignatureRequest request) {
      // futureUnaryCall starts the call immediately, and cancelling the returned future cancels
      // the underlying call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_SIGNATURE, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.CallbackResponse> uploadCallback(
        UpyunFromApiProto.CallbackRequest request) {
      // Same future pattern for uploadCallback.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_UPLOAD_CALLBACK, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.ImageSignatureResponse> getImageCaseSignature(
        UpyunFromApiProto.ImageSignatureRequest request) {
      // Same future pattern for getImageCaseSignature.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_IMAGE_CASE_SIGNATURE, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.ImageCallbackResponse> imageCaseUploadCallback(
        UpyunFromApiProto.ImageCallbackRequest request) {
      // Same future pattern for imageCaseUploadCallback.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_IMAGE_CASE_UPLOAD_CALLBACK, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.PhotoSignatureResponse> getPhotoSignature(
        UpyunFromApiProto.PhotoSignatureRequest request) {
      // Same future pattern for getPhotoSignature.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_PHOTO_SIGNATURE, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.PhotoCallbackResponse> photoUploadCallback(
        UpyunFromApiProto.PhotoCallbackRequest request) {
      // Same future pattern for photoUploadCallback.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_PHOTO_UPLOAD_CALLBACK, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.UploadSignatureResponse> getUploadSignature(
        UpyunFromApiProto.UploadSignatureRequest request) {
      // Same future pattern for getUploadSignature.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_UPLOAD_SIGNATURE, getCallOptions()), request);
    }
  }

  /**
   * Builds the server-side table that the gRPC server uses to dispatch incoming calls to
   * serviceImpl. Each of the seven descriptors is wrapped so that an arriving request is parsed by
   * its marshaller and passed to the matching interface method.
   */
  public static ServerServiceDefinition bindService(
      final UpyunService serviceImpl) {
    // The resulting definition is named by SERVICE_NAME, and each addMethod registers one
    // descriptor, so a method left out here would be unknown to clients even if serviceImpl
    // implements it.
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_GET_SIGNATURE,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              UpyunFromApiProto.SignatureRequest,
              UpyunFromApiProto.SignatureResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.SignatureRequest request,
                StreamObserver<UpyunFromApiProto.SignatureResponse> responseObserver) {
              // serviceImpl is captured from the enclosing parameter; the responseObserver belongs
              // to the server call and must be completed by the implementation.
              serviceImpl.getSignature(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_UPLOAD_CALLBACK,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              UpyunFromApiProto.CallbackRequest,
              UpyunFromApiProto.CallbackResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.CallbackRequest request,
                StreamObserver<UpyunFromApiProto.CallbackResponse> responseObserver) {
              // Forwards uploadCallback requests unchanged; any reply or error comes only from
              // serviceImpl through the observer.
              serviceImpl.uploadCallback(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_GET_IMAGE_CASE_SIGNATURE,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              UpyunFromApiProto.ImageSignatureRequest,
              UpyunFromApiProto.ImageSignatureResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.ImageSignatureRequest request,
                StreamObserver<UpyunFromApiProto.ImageSignatureResponse> responseObserver) {
              // Forwards getImageCaseSignature requests to serviceImpl.
              serviceImpl.getImageCaseSignature(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_IMAGE_CASE_UPLOAD_CALLBACK,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              UpyunFromApiProto.ImageCallbackRequest,
              UpyunFromApiProto.ImageCallbackResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.ImageCallbackRequest request,
                StreamObserver<UpyunFromApiProto.ImageCallbackResponse> responseObserver) {
              // Forwards imageCaseUploadCallback requests to serviceImpl.
              serviceImpl.imageCaseUploadCallback(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_GET_PHOTO_SIGNATURE,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              UpyunFromApiProto.PhotoSignatureRequest,
              UpyunFromApiProto.PhotoSignatureResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.PhotoSignatureRequest request,
                StreamObserver<UpyunFromApiProto.PhotoSignatureResponse> responseObserver) {
              // Forwards getPhotoSignature requests to serviceImpl.
              serviceImpl.getPhotoSignature(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_PHOTO_UPLOAD_CALLBACK,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              UpyunFromApiProto.PhotoCallbackRequest,
              UpyunFromApiProto.PhotoCallbackResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.PhotoCallbackRequest request,
                StreamObserver<UpyunFromApiProto.PhotoCallbackResponse> responseObserver) {
              // Forwards photoUploadCallback requests to serviceImpl.
              serviceImpl.photoUploadCallback(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_GET_UPLOAD_SIGNATURE,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              UpyunFromApiProto.UploadSignatureRequest,
              UpyunFromApiProto.UploadSignatureResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.UploadSignatureRequest request,
                StreamObserver<UpyunFromApiProto.UploadSignatureResponse> responseObserver) {
              // Forwards getUploadSignature requests to serviceImpl; the build call that follows
              // freezes the registered set of methods.
              serviceImpl.getUploadSignature(request, responseObserver);
            }
          }))
      .build();
  }
}
