package com.obdalin.idl.upyun;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.b;
import io.grpc.a_2;
import io.grpc.b.a;
import io.grpc.b.c;
import io.grpc.b.d;
import io.grpc.b_2;
import io.grpc.q;

public class UpyunServiceGrpc {

  /**
   * There is no instance state. The class only holds constants, factory methods and nested types.
   */
  private UpyunServiceGrpc() {}

  /**
   * This string must match the service name the server registers under. bindService passes it in,
   * and every descriptor below repeats the same literal, so renaming it here alone leaves the
   * descriptors on the old name.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.upyun.UpyunService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<UpyunFromApiProto.SignatureRequest,
      UpyunFromApiProto.SignatureResponse> METHOD_GET_SIGNATURE =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.upyun.UpyunService", "getSignature"),
          b.a(
              UpyunFromApiProto.SignatureRequest.getDefaultInstance()),
          b.a(
              UpyunFromApiProto.SignatureResponse.getDefaultInstance()));
  /**
   * Each descriptor pairs a method name with a request and a response type taken from their
   * default instances. Client stubs and bindService share these same constants, so changing a name
   * or a message type here changes both ends at once.
   */
  public static final MethodDescriptor<UpyunFromApiProto.CallbackRequest,
      UpyunFromApiProto.CallbackResponse> METHOD_UPLOAD_CALLBACK =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.upyun.UpyunService", "uploadCallback"),
          b.a(
              UpyunFromApiProto.CallbackRequest.getDefaultInstance()),
          b.a(
              UpyunFromApiProto.CallbackResponse.getDefaultInstance()));
  /**
   * The image case methods use their own ImageSignature and ImageCallback message types, separate
   * from the general signature messages.
   */
  public static final MethodDescriptor<UpyunFromApiProto.ImageSignatureRequest,
      UpyunFromApiProto.ImageSignatureResponse> METHOD_GET_IMAGE_CASE_SIGNATURE =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.upyun.UpyunService", "getImageCaseSignature"),
          b.a(
              UpyunFromApiProto.ImageSignatureRequest.getDefaultInstance()),
          b.a(
              UpyunFromApiProto.ImageSignatureResponse.getDefaultInstance()));
  public static final MethodDescriptor<UpyunFromApiProto.ImageCallbackRequest,
      UpyunFromApiProto.ImageCallbackResponse> METHOD_IMAGE_CASE_UPLOAD_CALLBACK =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.upyun.UpyunService", "imageCaseUploadCallback"),
          b.a(
              UpyunFromApiProto.ImageCallbackRequest.getDefaultInstance()),
          b.a(
              UpyunFromApiProto.ImageCallbackResponse.getDefaultInstance()));
  /**
   * The photo methods likewise use their own PhotoSignature and PhotoCallback message types.
   */
  public static final MethodDescriptor<UpyunFromApiProto.PhotoSignatureRequest,
      UpyunFromApiProto.PhotoSignatureResponse> METHOD_GET_PHOTO_SIGNATURE =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.upyun.UpyunService", "getPhotoSignature"),
          b.a(
              UpyunFromApiProto.PhotoSignatureRequest.getDefaultInstance()),
          b.a(
              UpyunFromApiProto.PhotoSignatureResponse.getDefaultInstance()));
  public static final MethodDescriptor<UpyunFromApiProto.PhotoCallbackRequest,
      UpyunFromApiProto.PhotoCallbackResponse> METHOD_PHOTO_UPLOAD_CALLBACK =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.upyun.UpyunService", "photoUploadCallback"),
          b.a(
              UpyunFromApiProto.PhotoCallbackRequest.getDefaultInstance()),
          b.a(
              UpyunFromApiProto.PhotoCallbackResponse.getDefaultInstance()));
  /**
   * Every descriptor here is UNARY, meaning one request and one response per call. Each stub
   * method therefore takes a single request message.
   */
  public static final MethodDescriptor<UpyunFromApiProto.UploadSignatureRequest,
      UpyunFromApiProto.UploadSignatureResponse> METHOD_GET_UPLOAD_SIGNATURE =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.upyun.UpyunService", "getUploadSignature"),
          b.a(
              UpyunFromApiProto.UploadSignatureRequest.getDefaultInstance()),
          b.a(
              UpyunFromApiProto.UploadSignatureResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static UpyunServiceStub newStub(b_2 channel) {
    // The channel is passed straight to the stub and is not owned by it. Closing the channel is up
    // to the caller.
    return new UpyunServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static UpyunServiceBlockingStub newBlockingStub(
      b_2 channel) {
    // Each call makes a new stub on the given channel, and several stubs may share one channel.
    return new UpyunServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static UpyunServiceFutureStub newFutureStub(
      b_2 channel) {
    // Each call makes a new future stub, which holds only the channel and its call options.
    return new UpyunServiceFutureStub(channel);
  }

  /**
   * Callback-style contract, implemented both by UpyunServiceStub on the client and by the object
   * passed to bindService on the server. Every method returns void and delivers its result only
   * through responseObserver.
   */
  public static interface UpyunService {

    public void getSignature(UpyunFromApiProto.SignatureRequest request,
        d<UpyunFromApiProto.SignatureResponse> responseObserver);

    public void uploadCallback(UpyunFromApiProto.CallbackRequest request,
        d<UpyunFromApiProto.CallbackResponse> responseObserver);

    public void getImageCaseSignature(UpyunFromApiProto.ImageSignatureRequest request,
        d<UpyunFromApiProto.ImageSignatureResponse> responseObserver);

    public void imageCaseUploadCallback(UpyunFromApiProto.ImageCallbackRequest request,
        d<UpyunFromApiProto.ImageCallbackResponse> responseObserver);

    public void getPhotoSignature(UpyunFromApiProto.PhotoSignatureRequest request,
        d<UpyunFromApiProto.PhotoSignatureResponse> responseObserver);

    public void photoUploadCallback(UpyunFromApiProto.PhotoCallbackRequest request,
        d<UpyunFromApiProto.PhotoCallbackResponse> responseObserver);

    public void getUploadSignature(UpyunFromApiProto.UploadSignatureRequest request,
        d<UpyunFromApiProto.UploadSignatureResponse> responseObserver);
  }

  /**
   * Synchronous contract: each call returns the response message directly to the caller.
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
   * Future-style contract: each call returns a ListenableFuture that holds the response once it
   * arrives.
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
   * Client stub whose calls report their result through the observer passed in. Instances are made
   * only through newStub or build, because both constructors are private.
   */
  public static class UpyunServiceStub extends a<UpyunServiceStub>
      implements UpyunService {
    private UpyunServiceStub(b_2 channel) {
      super(channel);
    }

    private UpyunServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Makes a copy bound to the same channel with other call options. The base class can then
     * return a stub of this exact type.
     */
    @Override
    protected UpyunServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new UpyunServiceStub(channel, callOptions);
    }

    @Override
    public void getSignature(UpyunFromApiProto.SignatureRequest request,
        d<UpyunFromApiProto.SignatureResponse> responseObserver) {
      // Opens a new call on the channel with this stub's current call options for each request.
      // Options set through a derived stub apply only to calls made from that stub.
      io.grpc.b.b.a(
          getChannel().a(METHOD_GET_SIGNATURE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void uploadCallback(UpyunFromApiProto.CallbackRequest request,
        d<UpyunFromApiProto.CallbackResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_UPLOAD_CALLBACK, getCallOptions()), request, responseObserver);
    }

    @Override
    public void getImageCaseSignature(UpyunFromApiProto.ImageSignatureRequest request,
        d<UpyunFromApiProto.ImageSignatureResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_GET_IMAGE_CASE_SIGNATURE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void imageCaseUploadCallback(UpyunFromApiProto.ImageCallbackRequest request,
        d<UpyunFromApiProto.ImageCallbackResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_IMAGE_CASE_UPLOAD_CALLBACK, getCallOptions()), request, responseObserver);
    }

    @Override
    public void getPhotoSignature(UpyunFromApiProto.PhotoSignatureRequest request,
        d<UpyunFromApiProto.PhotoSignatureResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_GET_PHOTO_SIGNATURE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void photoUploadCallback(UpyunFromApiProto.PhotoCallbackRequest request,
        d<UpyunFromApiProto.PhotoCallbackResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_PHOTO_UPLOAD_CALLBACK, getCallOptions()), request, responseObserver);
    }

    @Override
    public void getUploadSignature(UpyunFromApiProto.UploadSignatureRequest request,
        d<UpyunFromApiProto.UploadSignatureResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_GET_UPLOAD_SIGNATURE, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Client stub whose methods return the response message directly. Its seven methods use the same
   * descriptors as the other two stubs, so the three stay interchangeable on one channel.
   */
  public static class UpyunServiceBlockingStub extends a<UpyunServiceBlockingStub>
      implements UpyunServiceBlockingClient {
    private UpyunServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private UpyunServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a UpyunServiceBlockingStub rather than the base type, so chained option changes keep
     * the blocking methods available.
     */
    @Override
    protected UpyunServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new UpyunServiceBlockingStub(channel, callOptions);
    }

    @Override
    public UpyunFromApiProto.SignatureResponse getSignature(UpyunFromApiProto.SignatureRequest request) {
      // Each call takes a fresh call object from the channel, so one stub can be reused for many
      // requests.
      return io.grpc.b.b.a(
          getChannel().a(METHOD_GET_SIGNATURE, getCallOptions()), request);
    }

    @Override
    public UpyunFromApiProto.CallbackResponse uploadCallback(UpyunFromApiProto.CallbackRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_UPLOAD_CALLBACK, getCallOptions()), request);
    }

    @Override
    public UpyunFromApiProto.ImageSignatureResponse getImageCaseSignature(UpyunFromApiProto.ImageSignatureRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_GET_IMAGE_CASE_SIGNATURE, getCallOptions()), request);
    }

    @Override
    public UpyunFromApiProto.ImageCallbackResponse imageCaseUploadCallback(UpyunFromApiProto.ImageCallbackRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_IMAGE_CASE_UPLOAD_CALLBACK, getCallOptions()), request);
    }

    @Override
    public UpyunFromApiProto.PhotoSignatureResponse getPhotoSignature(UpyunFromApiProto.PhotoSignatureRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_GET_PHOTO_SIGNATURE, getCallOptions()), request);
    }

    @Override
    public UpyunFromApiProto.PhotoCallbackResponse photoUploadCallback(UpyunFromApiProto.PhotoCallbackRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_PHOTO_UPLOAD_CALLBACK, getCallOptions()), request);
    }

    @Override
    public UpyunFromApiProto.UploadSignatureResponse getUploadSignature(UpyunFromApiProto.UploadSignatureRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_GET_UPLOAD_SIGNATURE, getCallOptions()), request);
    }
  }

  /**
   * Client stub whose methods return a ListenableFuture for each unary call.
   */
  public static class UpyunServiceFutureStub extends a<UpyunServiceFutureStub>
      implements UpyunServiceFutureClient {
    private UpyunServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private UpyunServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a UpyunServiceFutureStub so copies made with new call options keep the
     * future-returning methods.
     */
    @Override
    protected UpyunServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new UpyunServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.SignatureResponse> getSignature(
        UpyunFromApiProto.SignatureRequest request) {
      // Uses io.grpc.b.b.b where the blocking stub uses io.grpc.b.b.a. That is the only difference
      // between the two stub bodies, and it is what gives this one a ListenableFuture return type.
      return io.grpc.b.b.b(
          getChannel().a(METHOD_GET_SIGNATURE, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.CallbackResponse> uploadCallback(
        UpyunFromApiProto.CallbackRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_UPLOAD_CALLBACK, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.ImageSignatureResponse> getImageCaseSignature(
        UpyunFromApiProto.ImageSignatureRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_GET_IMAGE_CASE_SIGNATURE, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.ImageCallbackResponse> imageCaseUploadCallback(
        UpyunFromApiProto.ImageCallbackRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_IMAGE_CASE_UPLOAD_CALLBACK, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.PhotoSignatureResponse> getPhotoSignature(
        UpyunFromApiProto.PhotoSignatureRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_GET_PHOTO_SIGNATURE, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.PhotoCallbackResponse> photoUploadCallback(
        UpyunFromApiProto.PhotoCallbackRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_PHOTO_UPLOAD_CALLBACK, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<UpyunFromApiProto.UploadSignatureResponse> getUploadSignature(
        UpyunFromApiProto.UploadSignatureRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_GET_UPLOAD_SIGNATURE, getCallOptions()), request);
    }
  }

  /**
   * Builds the server-side definition under SERVICE_NAME by adding one entry per descriptor, each
   * forwarding to the matching method of serviceImpl. A method left out of this chain is not
   * served, even if serviceImpl implements it.
   */
  public static q bindService(
      final UpyunService serviceImpl) {
    // Every descriptor is added exactly once, in the order they are declared. Adding a new method
    // needs a descriptor constant, an interface method, three stub methods and an entry here.
    return q.a(SERVICE_NAME)
      .a(
        METHOD_GET_SIGNATURE,
        c.a(
          new c.a<
              UpyunFromApiProto.SignatureRequest,
              UpyunFromApiProto.SignatureResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.SignatureRequest request,
                d<UpyunFromApiProto.SignatureResponse> responseObserver) {
              // Forwards the request and observer unchanged. The reply depends entirely on
              // serviceImpl using responseObserver, since nothing here sends a response itself.
              serviceImpl.getSignature(request, responseObserver);
            }
          }))
      .a(
        METHOD_UPLOAD_CALLBACK,
        c.a(
          new c.a<
              UpyunFromApiProto.CallbackRequest,
              UpyunFromApiProto.CallbackResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.CallbackRequest request,
                d<UpyunFromApiProto.CallbackResponse> responseObserver) {
              serviceImpl.uploadCallback(request, responseObserver);
            }
          }))
      .a(
        METHOD_GET_IMAGE_CASE_SIGNATURE,
        c.a(
          new c.a<
              UpyunFromApiProto.ImageSignatureRequest,
              UpyunFromApiProto.ImageSignatureResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.ImageSignatureRequest request,
                d<UpyunFromApiProto.ImageSignatureResponse> responseObserver) {
              serviceImpl.getImageCaseSignature(request, responseObserver);
            }
          }))
      .a(
        METHOD_IMAGE_CASE_UPLOAD_CALLBACK,
        c.a(
          new c.a<
              UpyunFromApiProto.ImageCallbackRequest,
              UpyunFromApiProto.ImageCallbackResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.ImageCallbackRequest request,
                d<UpyunFromApiProto.ImageCallbackResponse> responseObserver) {
              serviceImpl.imageCaseUploadCallback(request, responseObserver);
            }
          }))
      .a(
        METHOD_GET_PHOTO_SIGNATURE,
        c.a(
          new c.a<
              UpyunFromApiProto.PhotoSignatureRequest,
              UpyunFromApiProto.PhotoSignatureResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.PhotoSignatureRequest request,
                d<UpyunFromApiProto.PhotoSignatureResponse> responseObserver) {
              serviceImpl.getPhotoSignature(request, responseObserver);
            }
          }))
      .a(
        METHOD_PHOTO_UPLOAD_CALLBACK,
        c.a(
          new c.a<
              UpyunFromApiProto.PhotoCallbackRequest,
              UpyunFromApiProto.PhotoCallbackResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.PhotoCallbackRequest request,
                d<UpyunFromApiProto.PhotoCallbackResponse> responseObserver) {
              serviceImpl.photoUploadCallback(request, responseObserver);
            }
          }))
      .a(
        METHOD_GET_UPLOAD_SIGNATURE,
        c.a(
          new c.a<
              UpyunFromApiProto.UploadSignatureRequest,
              UpyunFromApiProto.UploadSignatureResponse>() {
            @Override
            public void invoke(
                UpyunFromApiProto.UploadSignatureRequest request,
                d<UpyunFromApiProto.UploadSignatureResponse> responseObserver) {
              serviceImpl.getUploadSignature(request, responseObserver);
            }
          }))
      .a();
  }
}
