/*
 * Client and server wiring for a gRPC service with ten unary RPCs, each taking one protobuf
 * request message and returning one response message. Ten static MethodDescriptor constants pair a
 * full method name with protobuf marshallers for the request and response types, and every other
 * part of the file refers to them. Clients wrap a Channel in one of three stubs: callback,
 * blocking or ListenableFuture. Each stub method opens a fresh call on that channel with the
 * stub's CallOptions and hands it to the matching ClientCalls helper. On the server side,
 * bindService routes each incoming call by the same descriptor to the same-named method of a
 * FuwuOperateService implementation.
 */
package com.obdalin.idl.fuwu;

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
 * Static-only holder: the descriptors, the stub factories and bindService are all static, and the
 * nested stub classes have private constructors, so the factory methods below are the only way to
 * get a stub.
 */
public class FuwuOperateServiceGrpc {

  /**
   * A private constructor blocks instantiation, since the class only groups static members.
   */
  private FuwuOperateServiceGrpc() {}

  /**
   * Used only by bindService as the server-side service name. Each descriptor repeats the same
   * literal instead of referencing this constant, so renaming the service means editing all eleven
   * strings together. generateFullMethodName joins service and method with a slash, giving for
   * example "com.obdalin.idl.fuwu.FuwuOperateService/sortFuwu". That full string is what client
   * and server must agree on.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.fuwu.FuwuOperateService";

  // Unary method descriptors, one per RPC of the service.
  public static final MethodDescriptor<FuwuOperateProto.SellerFuwuListRequest,
      FuwuOperateProto.SellerFuwuListResponse> METHOD_SELLER_FUWU_LIST =
      MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuOperateService", "sellerFuwuList"),
          ProtoUtils.marshaller(
              FuwuOperateProto.SellerFuwuListRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              FuwuOperateProto.SellerFuwuListResponse.getDefaultInstance()));
  /**
   * Each marshaller is built from the message's default instance, which supplies the parser used
   * to turn received bytes back into that exact message type. Swapping a request or response type
   * here must be matched in every stub and in bindService, or the generic signatures stop
   * compiling.
   */
  public static final MethodDescriptor<FuwuOperateProto.ChangeFuwuStatusRequest,
      FuwuOperateProto.ChangeFuwuStatusResponse> METHOD_CHANGE_FUWU_STATUS =
      MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuOperateService", "changeFuwuStatus"),
          ProtoUtils.marshaller(
              FuwuOperateProto.ChangeFuwuStatusRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              FuwuOperateProto.ChangeFuwuStatusResponse.getDefaultInstance()));
  /**
   * Like the others, this one is typed UNARY, so ClientCalls sends exactly one request and expects
   * exactly one response. Any other type would conflict with the unary helpers used by the stubs
   * and the server.
   */
  public static final MethodDescriptor<FuwuOperateProto.SortFuwuRequest,
      FuwuOperateProto.SortFuwuResponse> METHOD_SORT_FUWU =
      MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuOperateService", "sortFuwu"),
          ProtoUtils.marshaller(
              FuwuOperateProto.SortFuwuRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              FuwuOperateProto.SortFuwuResponse.getDefaultInstance()));
  /**
   * The wire name "genrateFuwu" is spelled the same way in the interfaces and stubs, and the
   * server matches method names exactly. Correcting the spelling on one side only would make calls
   * fail to find a handler.
   */
  public static final MethodDescriptor<FuwuOperateProto.GenrateFuwuRequest,
      FuwuOperateProto.GenrateFuwuResponse> METHOD_GENRATE_FUWU =
      MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuOperateService", "genrateFuwu"),
          ProtoUtils.marshaller(
              FuwuOperateProto.GenrateFuwuRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              FuwuOperateProto.GenrateFuwuResponse.getDefaultInstance()));
  /**
   * The constant and wire name say getEditFuwuDetail, but the message types are
   * GetFuwuDetailRequest and GetFuwuDetailResponse. Look up the types here rather than deriving
   * them from the method name.
   */
  public static final MethodDescriptor<FuwuOperateProto.GetFuwuDetailRequest,
      FuwuOperateProto.GetFuwuDetailResponse> METHOD_GET_EDIT_FUWU_DETAIL =
      MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuOperateService", "getEditFuwuDetail"),
          ProtoUtils.marshaller(
              FuwuOperateProto.GetFuwuDetailRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              FuwuOperateProto.GetFuwuDetailResponse.getDefaultInstance()));
  /**
   * The wire name is getEditFuwuCase while the types are EditFuwuCaseRequest and
   * EditFuwuCaseResponse, again without the "Get" prefix.
   */
  public static final MethodDescriptor<FuwuOperateProto.EditFuwuCaseRequest,
      FuwuOperateProto.EditFuwuCaseResponse> METHOD_GET_EDIT_FUWU_CASE =
      MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuOperateService", "getEditFuwuCase"),
          ProtoUtils.marshaller(
              FuwuOperateProto.EditFuwuCaseRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              FuwuOperateProto.EditFuwuCaseResponse.getDefaultInstance()));
  /**
   * This descriptor is matched to the getBackGroundImg method on all four interfaces and in
   * bindService, always under the same constant.
   */
  public static final MethodDescriptor<FuwuOperateProto.BackGroundImgRequest,
      FuwuOperateProto.BackGroundImgResponse> METHOD_GET_BACK_GROUND_IMG =
      MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuOperateService", "getBackGroundImg"),
          ProtoUtils.marshaller(
              FuwuOperateProto.BackGroundImgRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              FuwuOperateProto.BackGroundImgResponse.getDefaultInstance()));
  /**
   * The wire method is publishFuwu, but its messages are FuwuCommitRequest and FuwuCommitResponse.
   * The name of a message type gives no hint of which RPC uses it.
   */
  public static final MethodDescriptor<FuwuOperateProto.FuwuCommitRequest,
      FuwuOperateProto.FuwuCommitResponse> METHOD_PUBLISH_FUWU =
      MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuOperateService", "publishFuwu"),
          ProtoUtils.marshaller(
              FuwuOperateProto.FuwuCommitRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              FuwuOperateProto.FuwuCommitResponse.getDefaultInstance()));
  /**
   * Unary descriptor for saveFuwuBase, carrying SaveFuwuBaseRequest and SaveFuwuBaseResponse.
   */
  public static final MethodDescriptor<FuwuOperateProto.SaveFuwuBaseRequest,
      FuwuOperateProto.SaveFuwuBaseResponse> METHOD_SAVE_FUWU_BASE =
      MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuOperateService", "saveFuwuBase"),
          ProtoUtils.marshaller(
              FuwuOperateProto.SaveFuwuBaseRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              FuwuOperateProto.SaveFuwuBaseResponse.getDefaultInstance()));
  /**
   * The last of the ten descriptors. A new RPC needs a descriptor here plus matching entries in
   * FuwuOperateService, both client interfaces, all three stubs and bindService. A method left out
   * of bindService is one the server never routes.
   */
  public static final MethodDescriptor<FuwuOperateProto.VedioInfoRequest,
      FuwuOperateProto.VedioInfoResponse> METHOD_GET_VEDIO_INFO =
      MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuOperateService", "getVedioInfo"),
          ProtoUtils.marshaller(
              FuwuOperateProto.VedioInfoRequest.getDefaultInstance()),
          ProtoUtils.marshaller(
              FuwuOperateProto.VedioInfoResponse.getDefaultInstance()));

  /**
   * Creates a new async stub for the service
   */
  public static FuwuOperateServiceStub newStub(Channel channel) {
    // The stub starts with the AbstractStub default CallOptions. Variants with a deadline or other
    // options come from AbstractStub's with-methods, which create a copy through build rather than
    // changing this instance.
    return new FuwuOperateServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub for the service
   */
  public static FuwuOperateServiceBlockingStub newBlockingStub(
      Channel channel) {
    // Each call on the returned stub blocks the calling thread until the response arrives. Per
    // ClientCalls.blockingUnaryCall, a failed call is thrown as a runtime exception instead of
    // being returned.
    return new FuwuOperateServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub for the service
   */
  public static FuwuOperateServiceFutureStub newFutureStub(
      Channel channel) {
    // Each call returns a ListenableFuture at once. The response or failure arrives later through
    // the future, so the caller never blocks unless it waits on the future itself.
    return new FuwuOperateServiceFutureStub(channel);
  }

  /**
   * Serves two roles: bindService takes an implementation of it to serve requests, and
   * FuwuOperateServiceStub implements it to make asynchronous client calls. Results go through the
   * StreamObserver, not a return value. Under gRPC unary rules a server implementation should call
   * onNext once and then onCompleted, or call onError, so that the call ends.
   */
  public static interface FuwuOperateService {

    public void sellerFuwuList(FuwuOperateProto.SellerFuwuListRequest request,
        StreamObserver<FuwuOperateProto.SellerFuwuListResponse> responseObserver);

    public void changeFuwuStatus(FuwuOperateProto.ChangeFuwuStatusRequest request,
        StreamObserver<FuwuOperateProto.ChangeFuwuStatusResponse> responseObserver);

    public void sortFuwu(FuwuOperateProto.SortFuwuRequest request,
        StreamObserver<FuwuOperateProto.SortFuwuResponse> responseObserver);

    public void genrateFuwu(FuwuOperateProto.GenrateFuwuRequest request,
        StreamObserver<FuwuOperateProto.GenrateFuwuResponse> responseObserver);

    public void getEditFuwuDetail(FuwuOperateProto.GetFuwuDetailRequest request,
        StreamObserver<FuwuOperateProto.GetFuwuDetailResponse> responseObserver);

    public void getEditFuwuCase(FuwuOperateProto.EditFuwuCaseRequest request,
        StreamObserver<FuwuOperateProto.EditFuwuCaseResponse> responseObserver);

    public void getBackGroundImg(FuwuOperateProto.BackGroundImgRequest request,
        StreamObserver<FuwuOperateProto.BackGroundImgResponse> responseObserver);

    public void publishFuwu(FuwuOperateProto.FuwuCommitRequest request,
        StreamObserver<FuwuOperateProto.FuwuCommitResponse> responseObserver);

    public void saveFuwuBase(FuwuOperateProto.SaveFuwuBaseRequest request,
        StreamObserver<FuwuOperateProto.SaveFuwuBaseResponse> responseObserver);

    public void getVedioInfo(FuwuOperateProto.VedioInfoRequest request,
        StreamObserver<FuwuOperateProto.VedioInfoResponse> responseObserver);
  }

  /**
   * Blocking client view: each method returns the response directly, and
   * FuwuOperateServiceBlockingStub is the only implementation shown.
   */
  public static interface FuwuOperateServiceBlockingClient {

    public FuwuOperateProto.SellerFuwuListResponse sellerFuwuList(FuwuOperateProto.SellerFuwuListRequest request);

    public FuwuOperateProto.ChangeFuwuStatusResponse changeFuwuStatus(FuwuOperateProto.ChangeFuwuStatusRequest request);

    public FuwuOperateProto.SortFuwuResponse sortFuwu(FuwuOperateProto.SortFuwuRequest request);

    public FuwuOperateProto.GenrateFuwuResponse genrateFuwu(FuwuOperateProto.GenrateFuwuRequest request);

    public FuwuOperateProto.GetFuwuDetailResponse getEditFuwuDetail(FuwuOperateProto.GetFuwuDetailRequest request);

    public FuwuOperateProto.EditFuwuCaseResponse getEditFuwuCase(FuwuOperateProto.EditFuwuCaseRequest request);

    public FuwuOperateProto.BackGroundImgResponse getBackGroundImg(FuwuOperateProto.BackGroundImgRequest request);

    public FuwuOperateProto.FuwuCommitResponse publishFuwu(FuwuOperateProto.FuwuCommitRequest request);

    public FuwuOperateProto.SaveFuwuBaseResponse saveFuwuBase(FuwuOperateProto.SaveFuwuBaseRequest request);

    public FuwuOperateProto.VedioInfoResponse getVedioInfo(FuwuOperateProto.VedioInfoRequest request);
  }

  /**
   * Future-based client view: each method returns a Guava ListenableFuture that completes with the
   * response, or fails with the call's error.
   */
  public static interface FuwuOperateServiceFutureClient {

    public ListenableFuture<FuwuOperateProto.SellerFuwuListResponse> sellerFuwuList(
        FuwuOperateProto.SellerFuwuListRequest request);

    public ListenableFuture<FuwuOperateProto.ChangeFuwuStatusResponse> changeFuwuStatus(
        FuwuOperateProto.ChangeFuwuStatusRequest request);

    public ListenableFuture<FuwuOperateProto.SortFuwuResponse> sortFuwu(
        FuwuOperateProto.SortFuwuRequest request);

    public ListenableFuture<FuwuOperateProto.GenrateFuwuResponse> genrateFuwu(
        FuwuOperateProto.GenrateFuwuRequest request);

    public ListenableFuture<FuwuOperateProto.GetFuwuDetailResponse> getEditFuwuDetail(
        FuwuOperateProto.GetFuwuDetailRequest request);

    public ListenableFuture<FuwuOperateProto.EditFuwuCaseResponse> getEditFuwuCase(
        FuwuOperateProto.EditFuwuCaseRequest request);

    public ListenableFuture<FuwuOperateProto.BackGroundImgResponse> getBackGroundImg(
        FuwuOperateProto.BackGroundImgRequest request);

    public ListenableFuture<FuwuOperateProto.FuwuCommitResponse> publishFuwu(
        FuwuOperateProto.FuwuCommitRequest request);

    public ListenableFuture<FuwuOperateProto.SaveFuwuBaseResponse> saveFuwuBase(
        FuwuOperateProto.SaveFuwuBaseRequest request);

    public ListenableFuture<FuwuOperateProto.VedioInfoResponse> getVedioInfo(
        FuwuOperateProto.VedioInfoRequest request);
  }

  /**
   * Asynchronous client stub. Each method starts a call and returns at once, and the caller's
   * observer later gets the single response and completion, or an error. The channel and options
   * are held by AbstractStub and read back through getChannel and getCallOptions.
   */
  public static class FuwuOperateServiceStub extends AbstractStub<FuwuOperateServiceStub>
      implements FuwuOperateService {
    /**
     * Private, so newStub is the entry point, and it starts from default CallOptions.
     */
    private FuwuOperateServiceStub(Channel channel) {
      super(channel);
    }

    /**
     * Used by build when a with-method derives a stub with changed options. The original stub
     * keeps its own options.
     */
    private FuwuOperateServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to make configured copies. It must return this concrete type, or
     * derived stubs would lose the generated methods.
     */
    @Override
    protected FuwuOperateServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new FuwuOperateServiceStub(channel, callOptions);
    }

    @java.lang.Override
    public void sellerFuwuList(FuwuOperateProto.SellerFuwuListRequest request,
        StreamObserver<FuwuOperateProto.SellerFuwuListResponse> responseObserver) {
      // newCall creates a new ClientCall on every invocation, so a stub can be reused for many
      // requests. asyncUnaryCall sends the request, half-closes, and reports the result to
      // responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SELLER_FUWU_LIST, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void changeFuwuStatus(FuwuOperateProto.ChangeFuwuStatusRequest request,
        StreamObserver<FuwuOperateProto.ChangeFuwuStatusResponse> responseObserver) {
      // The same pattern as sellerFuwuList: one fresh call per invocation, with the result pushed
      // to the observer.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_CHANGE_FUWU_STATUS, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void sortFuwu(FuwuOperateProto.SortFuwuRequest request,
        StreamObserver<FuwuOperateProto.SortFuwuResponse> responseObserver) {
      // Takes the stub's current CallOptions, so a deadline set with a with-method applies to this
      // call.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SORT_FUWU, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void genrateFuwu(FuwuOperateProto.GenrateFuwuRequest request,
        StreamObserver<FuwuOperateProto.GenrateFuwuResponse> responseObserver) {
      // Sends one request over METHOD_GENRATE_FUWU and reports the single response to the
      // observer.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GENRATE_FUWU, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void getEditFuwuDetail(FuwuOperateProto.GetFuwuDetailRequest request,
        StreamObserver<FuwuOperateProto.GetFuwuDetailResponse> responseObserver) {
      // The method name and the descriptor agree, even though the request type is
      // GetFuwuDetailRequest.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_EDIT_FUWU_DETAIL, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void getEditFuwuCase(FuwuOperateProto.EditFuwuCaseRequest request,
        StreamObserver<FuwuOperateProto.EditFuwuCaseResponse> responseObserver) {
      // Starts the getEditFuwuCase call using the stub's current CallOptions.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_EDIT_FUWU_CASE, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void getBackGroundImg(FuwuOperateProto.BackGroundImgRequest request,
        StreamObserver<FuwuOperateProto.BackGroundImgResponse> responseObserver) {
      // Starts the getBackGroundImg call and returns without waiting for the response.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_BACK_GROUND_IMG, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void publishFuwu(FuwuOperateProto.FuwuCommitRequest request,
        StreamObserver<FuwuOperateProto.FuwuCommitResponse> responseObserver) {
      // Sends a FuwuCommitRequest over METHOD_PUBLISH_FUWU and returns at once.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_PUBLISH_FUWU, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void saveFuwuBase(FuwuOperateProto.SaveFuwuBaseRequest request,
        StreamObserver<FuwuOperateProto.SaveFuwuBaseResponse> responseObserver) {
      // Starts the saveFuwuBase call using the stub's channel and options.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SAVE_FUWU_BASE, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void getVedioInfo(FuwuOperateProto.VedioInfoRequest request,
        StreamObserver<FuwuOperateProto.VedioInfoResponse> responseObserver) {
      // Starts the getVedioInfo call, the last of the ten asynchronous calls.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_VEDIO_INFO, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client stub. Each method waits on the calling thread for the single response and
   * returns it. Per ClientCalls.blockingUnaryCall, a non-OK status is thrown as an unchecked
   * exception, so callers that need to handle failures must catch it.
   */
  public static class FuwuOperateServiceBlockingStub extends AbstractStub<FuwuOperateServiceBlockingStub>
      implements FuwuOperateServiceBlockingClient {
    /**
     * Private, so newBlockingStub is the entry point.
     */
    private FuwuOperateServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private FuwuOperateServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      // Used by build for copies with different CallOptions, such as a deadline that bounds how
      // long each blocking call waits.
      super(channel, callOptions);
    }

    @Override
    protected FuwuOperateServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      // Returns the blocking type so that configured copies keep the blocking method signatures.
      return new FuwuOperateServiceBlockingStub(channel, callOptions);
    }

    @java.lang.Override
    public FuwuOperateProto.SellerFuwuListResponse sellerFuwuList(FuwuOperateProto.SellerFuwuListRequest request) {
      // Opens a new call for this request only, blocks until it finishes, and returns the response
      // message.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_SELLER_FUWU_LIST, getCallOptions()), request);
    }

    @java.lang.Override
    public FuwuOperateProto.ChangeFuwuStatusResponse changeFuwuStatus(FuwuOperateProto.ChangeFuwuStatusRequest request) {
      // Same blocking pattern, using METHOD_CHANGE_FUWU_STATUS.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_CHANGE_FUWU_STATUS, getCallOptions()), request);
    }

    @java.lang.Override
    public FuwuOperateProto.SortFuwuResponse sortFuwu(FuwuOperateProto.SortFuwuRequest request) {
      // Blocks until the sortFuwu call completes.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_SORT_FUWU, getCallOptions()), request);
    }

    @java.lang.Override
    public FuwuOperateProto.GenrateFuwuResponse genrateFuwu(FuwuOperateProto.GenrateFuwuRequest request) {
      // Blocks for the genrateFuwu response.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GENRATE_FUWU, getCallOptions()), request);
    }

    @java.lang.Override
    public FuwuOperateProto.GetFuwuDetailResponse getEditFuwuDetail(FuwuOperateProto.GetFuwuDetailRequest request) {
      // Blocks for the GetFuwuDetailResponse sent by getEditFuwuDetail.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_EDIT_FUWU_DETAIL, getCallOptions()), request);
    }

    @java.lang.Override
    public FuwuOperateProto.EditFuwuCaseResponse getEditFuwuCase(FuwuOperateProto.EditFuwuCaseRequest request) {
      // Blocks for the EditFuwuCaseResponse sent by getEditFuwuCase.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_EDIT_FUWU_CASE, getCallOptions()), request);
    }

    @java.lang.Override
    public FuwuOperateProto.BackGroundImgResponse getBackGroundImg(FuwuOperateProto.BackGroundImgRequest request) {
      // Blocks until the getBackGroundImg call returns.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_BACK_GROUND_IMG, getCallOptions()), request);
    }

    @java.lang.Override
    public FuwuOperateProto.FuwuCommitResponse publishFuwu(FuwuOperateProto.FuwuCommitRequest request) {
      // Blocks until publishFuwu returns a FuwuCommitResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_PUBLISH_FUWU, getCallOptions()), request);
    }

    @java.lang.Override
    public FuwuOperateProto.SaveFuwuBaseResponse saveFuwuBase(FuwuOperateProto.SaveFuwuBaseRequest request) {
      // Blocks until the saveFuwuBase call completes.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_SAVE_FUWU_BASE, getCallOptions()), request);
    }

    @java.lang.Override
    public FuwuOperateProto.VedioInfoResponse getVedioInfo(FuwuOperateProto.VedioInfoRequest request) {
      // Blocks for the getVedioInfo response; this is the last blocking method.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_VEDIO_INFO, getCallOptions()), request);
    }
  }

  /**
   * Future-returning client stub. Each method starts a call and at once returns a ListenableFuture
   * that completes with the response or fails with the call's error. This lets callers chain work
   * without blocking or writing an observer.
   */
  public static class FuwuOperateServiceFutureStub extends AbstractStub<FuwuOperateServiceFutureStub>
      implements FuwuOperateServiceFutureClient {
    /**
     * Private, so newFutureStub is the entry point.
     */
    private FuwuOperateServiceFutureStub(Channel channel) {
      super(channel);
    }

    private FuwuOperateServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      // Used by build when deriving a copy with changed CallOptions.
      super(channel, callOptions);
    }

    @Override
    protected FuwuOperateServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      // Returns the future stub type so that configured copies keep the future-returning methods.
      return new FuwuOperateServiceFutureStub(channel, callOptions);
    }

    @java.lang.Override
    public ListenableFuture<FuwuOperateProto.SellerFuwuListResponse> sellerFuwuList(
        FuwuOperateProto.SellerFuwuListRequest request) {
      // futureUnaryCall starts the call at once. Cancelling the returned future cancels the
      // underlying call, per ClientCalls.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SELLER_FUWU_LIST, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<FuwuOperateProto.ChangeFuwuStatusResponse> changeFuwuStatus(
        FuwuOperateProto.ChangeFuwuStatusRequest request) {
      // Returns a future for the changeFuwuStatus response.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_CHANGE_FUWU_STATUS, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<FuwuOperateProto.SortFuwuResponse> sortFuwu(
        FuwuOperateProto.SortFuwuRequest request) {
      // Returns a future for the sortFuwu response.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SORT_FUWU, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<FuwuOperateProto.GenrateFuwuResponse> genrateFuwu(
        FuwuOperateProto.GenrateFuwuRequest request) {
      // Returns a future for the genrateFuwu response.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GENRATE_FUWU, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<FuwuOperateProto.GetFuwuDetailResponse> getEditFuwuDetail(
        FuwuOperateProto.GetFuwuDetailRequest request) {
      // Returns a future for the getEditFuwuDetail response.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_EDIT_FUWU_DETAIL, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<FuwuOperateProto.EditFuwuCaseResponse> getEditFuwuCase(
        FuwuOperateProto.EditFuwuCaseRequest request) {
      // Returns a future for the getEditFuwuCase response.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_EDIT_FUWU_CASE, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<FuwuOperateProto.BackGroundImgResponse> getBackGroundImg(
        FuwuOperateProto.BackGroundImgRequest request) {
      // Returns a future for the getBackGroundImg response.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_BACK_GROUND_IMG, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<FuwuOperateProto.FuwuCommitResponse> publishFuwu(
        FuwuOperateProto.FuwuCommitRequest request) {
      // Returns a future for the publishFuwu response.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_PUBLISH_FUWU, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<FuwuOperateProto.SaveFuwuBaseResponse> saveFuwuBase(
        FuwuOperateProto.SaveFuwuBaseRequest request) {
      // Returns a future for the saveFuwuBase response.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SAVE_FUWU_BASE, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<FuwuOperateProto.VedioInfoResponse> getVedioInfo(
        FuwuOperateProto.VedioInfoRequest request) {
      // Returns a future for the getVedioInfo response, the last future method.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_VEDIO_INFO, getCallOptions()), request);
    }
  }

  /**
   * Builds the definition a gRPC server registers, binding all ten descriptors to serviceImpl. The
   * same implementation instance handles every call, so any state it keeps is shared across
   * concurrent requests. Each method is registered once, and a descriptor registered twice would
   * be rejected by the builder.
   */
  public static ServerServiceDefinition bindService(
      final FuwuOperateService serviceImpl) {
    // The builder is keyed by SERVICE_NAME, and each addMethod uses a descriptor whose service
    // part is the same literal.
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_SELLER_FUWU_LIST,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              FuwuOperateProto.SellerFuwuListRequest,
              FuwuOperateProto.SellerFuwuListResponse>() {
            @java.lang.Override
            public void invoke(
                FuwuOperateProto.SellerFuwuListRequest request,
                StreamObserver<FuwuOperateProto.SellerFuwuListResponse> responseObserver) {
              // asyncUnaryCall waits for the single request, then calls this adapter with the
              // request and an observer tied to the call. The adapter forwards both unchanged, so
              // completing the call is the implementation's job.
              serviceImpl.sellerFuwuList(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_CHANGE_FUWU_STATUS,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              FuwuOperateProto.ChangeFuwuStatusRequest,
              FuwuOperateProto.ChangeFuwuStatusResponse>() {
            @java.lang.Override
            public void invoke(
                FuwuOperateProto.ChangeFuwuStatusRequest request,
                StreamObserver<FuwuOperateProto.ChangeFuwuStatusResponse> responseObserver) {
              // Forwards the request and observer to serviceImpl.changeFuwuStatus.
              serviceImpl.changeFuwuStatus(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_SORT_FUWU,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              FuwuOperateProto.SortFuwuRequest,
              FuwuOperateProto.SortFuwuResponse>() {
            @java.lang.Override
            public void invoke(
                FuwuOperateProto.SortFuwuRequest request,
                StreamObserver<FuwuOperateProto.SortFuwuResponse> responseObserver) {
              // Forwards the request and observer to serviceImpl.sortFuwu.
              serviceImpl.sortFuwu(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_GENRATE_FUWU,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              FuwuOperateProto.GenrateFuwuRequest,
              FuwuOperateProto.GenrateFuwuResponse>() {
            @java.lang.Override
            public void invoke(
                FuwuOperateProto.GenrateFuwuRequest request,
                StreamObserver<FuwuOperateProto.GenrateFuwuResponse> responseObserver) {
              // Forwards the request and observer to serviceImpl.genrateFuwu.
              serviceImpl.genrateFuwu(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_GET_EDIT_FUWU_DETAIL,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              FuwuOperateProto.GetFuwuDetailRequest,
              FuwuOperateProto.GetFuwuDetailResponse>() {
            @java.lang.Override
            public void invoke(
                FuwuOperateProto.GetFuwuDetailRequest request,
                StreamObserver<FuwuOperateProto.GetFuwuDetailResponse> responseObserver) {
              // Forwards the request and observer to serviceImpl.getEditFuwuDetail, whose request
              // type is GetFuwuDetailRequest.
              serviceImpl.getEditFuwuDetail(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_GET_EDIT_FUWU_CASE,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              FuwuOperateProto.EditFuwuCaseRequest,
              FuwuOperateProto.EditFuwuCaseResponse>() {
            @java.lang.Override
            public void invoke(
                FuwuOperateProto.EditFuwuCaseRequest request,
                StreamObserver<FuwuOperateProto.EditFuwuCaseResponse> responseObserver) {
              // Forwards the request and observer to serviceImpl.getEditFuwuCase.
              serviceImpl.getEditFuwuCase(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_GET_BACK_GROUND_IMG,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              FuwuOperateProto.BackGroundImgRequest,
              FuwuOperateProto.BackGroundImgResponse>() {
            @java.lang.Override
            public void invoke(
                FuwuOperateProto.BackGroundImgRequest request,
                StreamObserver<FuwuOperateProto.BackGroundImgResponse> responseObserver) {
              // Forwards the request and observer to serviceImpl.getBackGroundImg.
              serviceImpl.getBackGroundImg(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_PUBLISH_FUWU,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              FuwuOperateProto.FuwuCommitRequest,
              FuwuOperateProto.FuwuCommitResponse>() {
            @java.lang.Override
            public void invoke(
                FuwuOperateProto.FuwuCommitRequest request,
                StreamObserver<FuwuOperateProto.FuwuCommitResponse> responseObserver) {
              // Forwards the FuwuCommitRequest and observer to serviceImpl.publishFuwu.
              serviceImpl.publishFuwu(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_SAVE_FUWU_BASE,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              FuwuOperateProto.SaveFuwuBaseRequest,
              FuwuOperateProto.SaveFuwuBaseResponse>() {
            @java.lang.Override
            public void invoke(
                FuwuOperateProto.SaveFuwuBaseRequest request,
                StreamObserver<FuwuOperateProto.SaveFuwuBaseResponse> responseObserver) {
              // Forwards the request and observer to serviceImpl.saveFuwuBase.
              serviceImpl.saveFuwuBase(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_GET_VEDIO_INFO,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              FuwuOperateProto.VedioInfoRequest,
              FuwuOperateProto.VedioInfoResponse>() {
            @java.lang.Override
            public void invoke(
                FuwuOperateProto.VedioInfoRequest request,
                StreamObserver<FuwuOperateProto.VedioInfoResponse> responseObserver) {
              // Forwards the request and observer to serviceImpl.getVedioInfo. The last
              // registration, after which build returns the finished definition.
              serviceImpl.getVedioInfo(request, responseObserver);
            }
          })).build();
  }
}
