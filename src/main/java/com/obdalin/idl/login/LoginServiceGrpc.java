/*
 * Declares the gRPC client and server plumbing for a login service of seventeen unary operations,
 * each taking one request message and returning one response message. The static descriptors pair
 * every full method name with its request and response marshallers, and everything else in the
 * class refers back to them instead of repeating names or types. On the client side, a Channel is
 * wrapped in one of three stub classes, whose methods each open a new call on that channel and
 * hand it to the ClientCalls helper for callbacks, blocking results or futures. On the server
 * side, bindService wraps one LoginService implementation so that each incoming call reaches the
 * matching interface method. Adding or renaming an operation means changing the descriptor list,
 * all three interfaces, all three stubs and bindService together, or the pieces fall out of step.
 */
package com.obdalin.idl.login;

/**
 * Serves only as a namespace: it holds static descriptors, static factory methods and static
 * nested types, and carries no state of its own between calls.
 */
public class LoginServiceGrpc {

  /**
   * Nothing needs an instance, so the private constructor keeps callers on the static members.
   */
  private LoginServiceGrpc() {}

  /**
   * Every descriptor below spells out this same string literally as its service part instead of
   * referring to this constant, while bindService registers under SERVICE_NAME itself. The two
   * must stay identical, so changing the name here without changing every generateFullMethodName
   * call breaks the agreement between the paths clients send and the service the server registers.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.login.LoginService";

  // Method descriptors of the login service.
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.SendCodeRequest,
      com.obdalin.idl.login.AppLoginProto.SendCodeResponse> METHOD_SEND_VERFY_CODE = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "sendVerfyCode"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.SendCodeRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.SendCodeResponse.getDefaultInstance()));

  /**
   * generateFullMethodName joins the service and method names with a slash, so this descriptor's
   * path is "com.obdalin.idl.login.LoginService/doMobileLogin". UNARY declares exactly one request
   * and one response per call, which the unary ClientCalls and ServerCalls helpers used below rely
   * on.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.MobileLoginRequest,
      com.obdalin.idl.login.AppLoginProto.MobileLoginResponse> METHOD_DO_MOBILE_LOGIN = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "doMobileLogin"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.MobileLoginRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.MobileLoginResponse.getDefaultInstance()));

  /**
   * Reuses the SendCodeRequest and SendCodeResponse types of sendVerfyCode, so the payloads of the
   * two operations look the same on the wire; only the method name ending the path,
   * sendVerfyCodeSeller, tells a server which one the caller meant.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.SendCodeRequest,
      com.obdalin.idl.login.AppLoginProto.SendCodeResponse> METHOD_SEND_VERFY_CODE_SELLER = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "sendVerfyCodeSeller"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.SendCodeRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.SendCodeResponse.getDefaultInstance()));

  /**
   * Pairs with doMobileLogin in the same way: identical MobileLogin message types, but a distinct
   * full name ending in doMobileLoginSeller, so routing depends only on the path.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.MobileLoginRequest,
      com.obdalin.idl.login.AppLoginProto.MobileLoginResponse> METHOD_DO_MOBILE_LOGIN_SELLER = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "doMobileLoginSeller"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.MobileLoginRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.MobileLoginResponse.getDefaultInstance()));

  /**
   * The third and fourth arguments are the request and response marshallers that
   * MethodDescriptor.create expects. Each is built from the default instance of the same message
   * type named in the field's generic parameters, so the declared types and the types that get
   * serialized stay tied together.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.PasswordLoginRequest,
      com.obdalin.idl.login.AppLoginProto.PasswordLoginResponse> METHOD_PASSWORD_LOGIN = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "passwordLogin"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.PasswordLoginRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.PasswordLoginResponse.getDefaultInstance()));

  /**
   * Like every descriptor here, this one is created once, when the class is initialized, and the
   * same static final object is shared by all stubs and by bindService for every call of this
   * operation.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.RegisterRequest,
      com.obdalin.idl.login.AppLoginProto.RegisterResponse> METHOD_REGISTER = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "register"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.RegisterRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.RegisterResponse.getDefaultInstance()));

  /**
   * Descriptors carry no deadline, compression or other per-call settings; those come from the
   * CallOptions of whichever stub starts the call.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckRequest,
      com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckResponse> METHOD_FORGOT_PASSWORD_CHECK = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "forgotPasswordCheck"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckResponse.getDefaultInstance()));

  /**
   * Nothing in this class orders forgotPasswordCheck before forgotPasswordSave; any required
   * sequence between the two calls is left to callers and to the server implementation.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveRequest,
      com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveResponse> METHOD_FORGOT_PASSWORD_SAVE = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "forgotPasswordSave"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveResponse.getDefaultInstance()));

  /**
   * Has its own CheckIsRegistered request and response types, distinct from those of
   * isRegisteredAndPassword further down.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredRequest,
      com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredResponse> METHOD_CHECK_IS_REGISTERED = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "checkIsRegistered"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredResponse.getDefaultInstance()));

  /**
   * Unlike the send-code and mobile-login pairs, the seller password login has its own
   * PasswordLoginSeller message types instead of reusing passwordLogin's.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerRequest,
      com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerResponse> METHOD_PASSWORD_LOGIN_SELLER = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "passwordLoginSeller"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerResponse.getDefaultInstance()));

  /**
   * Combines its own request and response types, IsRegisteredAndPasswordRequest and
   * IsRegisteredAndPasswordResponse, under a single method path.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordRequest,
      com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordResponse> METHOD_IS_REGISTERED_AND_PASSWORD = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "isRegisteredAndPassword"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordResponse.getDefaultInstance()));

  /**
   * As with passwordLoginSeller, the seller registration uses dedicated RegisterSeller message
   * types rather than those of register.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.RegisterSellerRequest,
      com.obdalin.idl.login.AppLoginProto.RegisterSellerResponse> METHOD_REGISTER_SELLER = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "registerSeller"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.RegisterSellerRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.RegisterSellerResponse.getDefaultInstance()));

  /**
   * SaveBaseInfoRequest and SaveBaseInfoResponse are also the message types of saveExceptionLog
   * just below.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest,
      com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse> METHOD_SAVE_BASE_INFO = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "saveBaseInfo"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse.getDefaultInstance()));

  /**
   * Carries exactly the same message types as saveBaseInfo, so a payload built for one decodes
   * without any type error under the other; the path ending in saveExceptionLog is the only thing
   * that separates the two operations.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest,
      com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse> METHOD_SAVE_EXCEPTION_LOG = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "saveExceptionLog"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse.getDefaultInstance()));

  /**
   * Own CheckPassword request and response types; the service implementation decides how the check
   * is done.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.CheckPasswordRequest,
      com.obdalin.idl.login.AppLoginProto.CheckPasswordResponse> METHOD_CHECK_PASSWORD = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "checkPassword"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.CheckPasswordRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.CheckPasswordResponse.getDefaultInstance()));

  /**
   * Own UpdatePassword request and response types, independent of the two forgotPassword
   * operations.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.UpdatePasswordRequest,
      com.obdalin.idl.login.AppLoginProto.UpdatePasswordResponse> METHOD_UPDATE_PASSWORD = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "updatePassword"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.UpdatePasswordRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.UpdatePasswordResponse.getDefaultInstance()));

  /**
   * The last of the seventeen descriptors; each one below is referenced by exactly one method in
   * each stub and by one addMethod call in bindService.
   */
  public static final io.grpc.MethodDescriptor<com.obdalin.idl.login.AppLoginProto.IsPasswordExistRequest,
      com.obdalin.idl.login.AppLoginProto.IsPasswordExistResponse> METHOD_IS_PASSWORD_EXIST = io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "com.obdalin.idl.login.LoginService", "isPasswordExist"),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.IsPasswordExistRequest.getDefaultInstance()),
      io.grpc.a.ProtoUtils.marshaller(com.obdalin.idl.login.AppLoginProto.IsPasswordExistResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static LoginServiceStub newStub(io.grpc.Channel channel) {
    // The stub starts with default CallOptions and holds no connection of its own, so many stubs
    // can share one channel and the channel's lifecycle stays with the caller.
    return new LoginServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static LoginServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Every result method of this stub holds the calling thread until the server answers or the
    // call fails.
    return new LoginServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static LoginServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Calls on this stub return at once with a future, so the caller chooses whether to wait,
    // attach a listener or cancel.
    return new LoginServiceFutureStub(channel);
  }

  /**
   * Contract shared by the server implementation handed to bindService and by the callback-style
   * LoginServiceStub, so both sides see the same seventeen operations as a request plus an
   * observer for the reply. For each call, a server implementation must deliver one response with
   * onNext followed by onCompleted, or end the call with onError.
   */
  public static interface LoginService {

    /**
     * Returns void; any result travels only through responseObserver, whether the implementor is
     * the client stub or a server implementation.
     */
    public void sendVerfyCode(com.obdalin.idl.login.AppLoginProto.SendCodeRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.SendCodeResponse> responseObserver);

    public void doMobileLogin(com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.MobileLoginResponse> responseObserver);

    public void sendVerfyCodeSeller(com.obdalin.idl.login.AppLoginProto.SendCodeRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.SendCodeResponse> responseObserver);

    public void doMobileLoginSeller(com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.MobileLoginResponse> responseObserver);

    /**
     * A server implementation that never completes or fails responseObserver leaves the client
     * waiting until its deadline, if it set one.
     */
    public void passwordLogin(com.obdalin.idl.login.AppLoginProto.PasswordLoginRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.PasswordLoginResponse> responseObserver);

    public void register(com.obdalin.idl.login.AppLoginProto.RegisterRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.RegisterResponse> responseObserver);

    public void forgotPasswordCheck(com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckResponse> responseObserver);

    public void forgotPasswordSave(com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveResponse> responseObserver);

    public void checkIsRegistered(com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredResponse> responseObserver);

    public void passwordLoginSeller(com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerResponse> responseObserver);

    public void isRegisteredAndPassword(com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordResponse> responseObserver);

    public void registerSeller(com.obdalin.idl.login.AppLoginProto.RegisterSellerRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.RegisterSellerResponse> responseObserver);

    public void saveBaseInfo(com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse> responseObserver);

    /**
     * Takes the same SaveBaseInfoRequest and SaveBaseInfoResponse types as saveBaseInfo;
     * implementations tell the two apart only by which method gRPC invokes.
     */
    public void saveExceptionLog(com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse> responseObserver);

    public void checkPassword(com.obdalin.idl.login.AppLoginProto.CheckPasswordRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.CheckPasswordResponse> responseObserver);

    public void updatePassword(com.obdalin.idl.login.AppLoginProto.UpdatePasswordRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.UpdatePasswordResponse> responseObserver);

    /**
     * Like every method of this interface, it is invoked once per incoming call by the handler
     * registered in bindService.
     */
    public void isPasswordExist(com.obdalin.idl.login.AppLoginProto.IsPasswordExistRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.IsPasswordExistResponse> responseObserver);
  }

  /**
   * Synchronous view of the same seventeen operations, implemented by LoginServiceBlockingStub;
   * each method returns the response message itself instead of taking an observer.
   */
  public static interface LoginServiceBlockingClient {

    /**
     * A failed call surfaces as an exception thrown from the method, never as a partially filled
     * response.
     */
    public com.obdalin.idl.login.AppLoginProto.SendCodeResponse sendVerfyCode(com.obdalin.idl.login.AppLoginProto.SendCodeRequest request);

    public com.obdalin.idl.login.AppLoginProto.MobileLoginResponse doMobileLogin(com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request);

    public com.obdalin.idl.login.AppLoginProto.SendCodeResponse sendVerfyCodeSeller(com.obdalin.idl.login.AppLoginProto.SendCodeRequest request);

    public com.obdalin.idl.login.AppLoginProto.MobileLoginResponse doMobileLoginSeller(com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request);

    public com.obdalin.idl.login.AppLoginProto.PasswordLoginResponse passwordLogin(com.obdalin.idl.login.AppLoginProto.PasswordLoginRequest request);

    public com.obdalin.idl.login.AppLoginProto.RegisterResponse register(com.obdalin.idl.login.AppLoginProto.RegisterRequest request);

    public com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckResponse forgotPasswordCheck(com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckRequest request);

    public com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveResponse forgotPasswordSave(com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveRequest request);

    public com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredResponse checkIsRegistered(com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredRequest request);

    public com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerResponse passwordLoginSeller(com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerRequest request);

    public com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordResponse isRegisteredAndPassword(com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordRequest request);

    public com.obdalin.idl.login.AppLoginProto.RegisterSellerResponse registerSeller(com.obdalin.idl.login.AppLoginProto.RegisterSellerRequest request);

    public com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse saveBaseInfo(com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request);

    public com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse saveExceptionLog(com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request);

    public com.obdalin.idl.login.AppLoginProto.CheckPasswordResponse checkPassword(com.obdalin.idl.login.AppLoginProto.CheckPasswordRequest request);

    public com.obdalin.idl.login.AppLoginProto.UpdatePasswordResponse updatePassword(com.obdalin.idl.login.AppLoginProto.UpdatePasswordRequest request);

    public com.obdalin.idl.login.AppLoginProto.IsPasswordExistResponse isPasswordExist(com.obdalin.idl.login.AppLoginProto.IsPasswordExistRequest request);
  }

  /**
   * Future-based view of the same operations, implemented by LoginServiceFutureStub, for callers
   * that want to combine or wait on several calls.
   */
  public static interface LoginServiceFutureClient {

    /**
     * The returned future completes with the single response or fails with the call's error
     * status; obtaining it does not block the caller.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.SendCodeResponse> sendVerfyCode(
        com.obdalin.idl.login.AppLoginProto.SendCodeRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.MobileLoginResponse> doMobileLogin(
        com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.SendCodeResponse> sendVerfyCodeSeller(
        com.obdalin.idl.login.AppLoginProto.SendCodeRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.MobileLoginResponse> doMobileLoginSeller(
        com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.PasswordLoginResponse> passwordLogin(
        com.obdalin.idl.login.AppLoginProto.PasswordLoginRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.RegisterResponse> register(
        com.obdalin.idl.login.AppLoginProto.RegisterRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckResponse> forgotPasswordCheck(
        com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveResponse> forgotPasswordSave(
        com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredResponse> checkIsRegistered(
        com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerResponse> passwordLoginSeller(
        com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordResponse> isRegisteredAndPassword(
        com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.RegisterSellerResponse> registerSeller(
        com.obdalin.idl.login.AppLoginProto.RegisterSellerRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse> saveBaseInfo(
        com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse> saveExceptionLog(
        com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.CheckPasswordResponse> checkPassword(
        com.obdalin.idl.login.AppLoginProto.CheckPasswordRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.UpdatePasswordResponse> updatePassword(
        com.obdalin.idl.login.AppLoginProto.UpdatePasswordRequest request);

    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.IsPasswordExistResponse> isPasswordExist(
        com.obdalin.idl.login.AppLoginProto.IsPasswordExistRequest request);
  }

  /**
   * Callback-style client: each method starts its call and returns at once, with the outcome
   * reported later through the supplied StreamObserver. Stubs are immutable; AbstractStub's
   * with-methods, such as setting a deadline, produce modified copies through build.
   */
  public static class LoginServiceStub extends io.grpc.stub.AbstractStub<LoginServiceStub>
      implements LoginService {
    /**
     * Private so that instances come only from newStub or from copies made by build.
     */
    private LoginServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Used by build when a copy needs CallOptions that differ from the original's, for example
     * after a deadline has been set.
     */
    private LoginServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this whenever a with-method changes the options; it must return this same
     * stub type so the typed with-methods keep chaining.
     */
    @Override
    protected LoginServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new LoginServiceStub(channel, callOptions);
    }

    @Override
    public void sendVerfyCode(com.obdalin.idl.login.AppLoginProto.SendCodeRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.SendCodeResponse> responseObserver) {
      // A new ClientCall is created on every invocation because a ClientCall carries only one RPC;
      // getCallOptions supplies this stub's deadline and other settings. asyncUnaryCall sends the
      // single request and later calls onNext then onCompleted on responseObserver, or onError if
      // the call fails.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SEND_VERFY_CODE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void doMobileLogin(com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.MobileLoginResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_DO_MOBILE_LOGIN, getCallOptions()), request, responseObserver);
    }

    @Override
    public void sendVerfyCodeSeller(com.obdalin.idl.login.AppLoginProto.SendCodeRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.SendCodeResponse> responseObserver) {
      // Differs from sendVerfyCode only in the descriptor passed to newCall; swapping the two
      // constants here would send requests to the wrong server method with no type error.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SEND_VERFY_CODE_SELLER, getCallOptions()), request, responseObserver);
    }

    @Override
    public void doMobileLoginSeller(com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.MobileLoginResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_DO_MOBILE_LOGIN_SELLER, getCallOptions()), request, responseObserver);
    }

    @Override
    public void passwordLogin(com.obdalin.idl.login.AppLoginProto.PasswordLoginRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.PasswordLoginResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_PASSWORD_LOGIN, getCallOptions()), request, responseObserver);
    }

    @Override
    public void register(com.obdalin.idl.login.AppLoginProto.RegisterRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.RegisterResponse> responseObserver) {
      // Each pairing of stub method and descriptor constant here must match the interface method's
      // name, since the compiler checks message types but not which descriptor is chosen.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_REGISTER, getCallOptions()), request, responseObserver);
    }

    @Override
    public void forgotPasswordCheck(com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_FORGOT_PASSWORD_CHECK, getCallOptions()), request, responseObserver);
    }

    @Override
    public void forgotPasswordSave(com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_FORGOT_PASSWORD_SAVE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void checkIsRegistered(com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredResponse> responseObserver) {
      // Non-blocking: the caller's thread continues immediately and must not assume the response
      // has arrived when this method returns.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_CHECK_IS_REGISTERED, getCallOptions()), request, responseObserver);
    }

    @Override
    public void passwordLoginSeller(com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_PASSWORD_LOGIN_SELLER, getCallOptions()), request, responseObserver);
    }

    @Override
    public void isRegisteredAndPassword(com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_IS_REGISTERED_AND_PASSWORD, getCallOptions()), request, responseObserver);
    }

    @Override
    public void registerSeller(com.obdalin.idl.login.AppLoginProto.RegisterSellerRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.RegisterSellerResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_REGISTER_SELLER, getCallOptions()), request, responseObserver);
    }

    @Override
    public void saveBaseInfo(com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse> responseObserver) {
      // Builds its call from METHOD_SAVE_BASE_INFO, whose message types match those of
      // METHOD_SAVE_EXCEPTION_LOG, so the compiler would accept either constant here; the
      // descriptor alone decides the target.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SAVE_BASE_INFO, getCallOptions()), request, responseObserver);
    }

    @Override
    public void saveExceptionLog(com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse> responseObserver) {
      // Uses METHOD_SAVE_EXCEPTION_LOG with the same SaveBaseInfo message types as saveBaseInfo
      // above; only the path it sends differs.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SAVE_EXCEPTION_LOG, getCallOptions()), request, responseObserver);
    }

    @Override
    public void checkPassword(com.obdalin.idl.login.AppLoginProto.CheckPasswordRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.CheckPasswordResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_CHECK_PASSWORD, getCallOptions()), request, responseObserver);
    }

    @Override
    public void updatePassword(com.obdalin.idl.login.AppLoginProto.UpdatePasswordRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.UpdatePasswordResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_UPDATE_PASSWORD, getCallOptions()), request, responseObserver);
    }

    @Override
    public void isPasswordExist(com.obdalin.idl.login.AppLoginProto.IsPasswordExistRequest request,
        io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.IsPasswordExistResponse> responseObserver) {
      // Last callback-style method; like the others, a failure before any response is reported
      // only through responseObserver.onError, never thrown from this method.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_IS_PASSWORD_EXIST, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client: each method waits on the calling thread for the single response. Like the
   * async stub it is immutable, and options are changed only by making copies through build.
   */
  public static class LoginServiceBlockingStub extends io.grpc.stub.AbstractStub<LoginServiceBlockingStub>
      implements LoginServiceBlockingClient {
    /**
     * Private so that instances come only from newBlockingStub or from build.
     */
    private LoginServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Called by build with the changed CallOptions when a modified copy is made.
     */
    private LoginServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Keeps the with-methods inherited from AbstractStub returning LoginServiceBlockingStub rather
     * than the base type.
     */
    @Override
    protected LoginServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new LoginServiceBlockingStub(channel, callOptions);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.SendCodeResponse sendVerfyCode(com.obdalin.idl.login.AppLoginProto.SendCodeRequest request) {
      // blockingUnaryCall sends the request and waits on the current thread until the single
      // response arrives, then returns it; if the server ends the call with an error status, that
      // status is thrown as a StatusRuntimeException instead.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_SEND_VERFY_CODE, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.MobileLoginResponse doMobileLogin(com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_DO_MOBILE_LOGIN, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.SendCodeResponse sendVerfyCodeSeller(com.obdalin.idl.login.AppLoginProto.SendCodeRequest request) {
      // Same SendCode message types as sendVerfyCode; only METHOD_SEND_VERFY_CODE_SELLER, and with
      // it the path, differs.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_SEND_VERFY_CODE_SELLER, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.MobileLoginResponse doMobileLoginSeller(com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_DO_MOBILE_LOGIN_SELLER, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.PasswordLoginResponse passwordLogin(com.obdalin.idl.login.AppLoginProto.PasswordLoginRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_PASSWORD_LOGIN, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.RegisterResponse register(com.obdalin.idl.login.AppLoginProto.RegisterRequest request) {
      // Without a deadline set through a with-method, this call waits for as long as the server
      // takes to answer.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_REGISTER, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckResponse forgotPasswordCheck(com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_FORGOT_PASSWORD_CHECK, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveResponse forgotPasswordSave(com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_FORGOT_PASSWORD_SAVE, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredResponse checkIsRegistered(com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_CHECK_IS_REGISTERED, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerResponse passwordLoginSeller(com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_PASSWORD_LOGIN_SELLER, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordResponse isRegisteredAndPassword(com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_IS_REGISTERED_AND_PASSWORD, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.RegisterSellerResponse registerSeller(com.obdalin.idl.login.AppLoginProto.RegisterSellerRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_REGISTER_SELLER, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse saveBaseInfo(com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_SAVE_BASE_INFO, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse saveExceptionLog(com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request) {
      // Sends through METHOD_SAVE_EXCEPTION_LOG; its argument and return types are identical to
      // saveBaseInfo's, so the method name chosen by the caller is what selects the server
      // operation.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_SAVE_EXCEPTION_LOG, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.CheckPasswordResponse checkPassword(com.obdalin.idl.login.AppLoginProto.CheckPasswordRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_CHECK_PASSWORD, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.UpdatePasswordResponse updatePassword(com.obdalin.idl.login.AppLoginProto.UpdatePasswordRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_UPDATE_PASSWORD, getCallOptions()), request);
    }

    @Override
    public com.obdalin.idl.login.AppLoginProto.IsPasswordExistResponse isPasswordExist(com.obdalin.idl.login.AppLoginProto.IsPasswordExistRequest request) {
      // Like every method of this stub, a new ClientCall is created per invocation, so concurrent
      // callers on one stub do not share call state.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_IS_PASSWORD_EXIST, getCallOptions()), request);
    }
  }

  /**
   * Future-based client: each method starts its call and returns a ListenableFuture right away.
   * Immutable like the other stubs, with modified copies produced through build.
   */
  public static class LoginServiceFutureStub extends io.grpc.stub.AbstractStub<LoginServiceFutureStub>
      implements LoginServiceFutureClient {
    /**
     * Private so that instances come only from newFutureStub or from build.
     */
    private LoginServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Receives the changed CallOptions when build makes a modified copy.
     */
    private LoginServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Keeps the inherited with-methods returning LoginServiceFutureStub, so a deadline can be set
     * and a call made in one chained expression.
     */
    @Override
    protected LoginServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new LoginServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.SendCodeResponse> sendVerfyCode(
        com.obdalin.idl.login.AppLoginProto.SendCodeRequest request) {
      // futureUnaryCall starts the call and returns a future that completes with the response or
      // fails with the call's error status; cancelling the future cancels the underlying call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SEND_VERFY_CODE, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.MobileLoginResponse> doMobileLogin(
        com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_DO_MOBILE_LOGIN, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.SendCodeResponse> sendVerfyCodeSeller(
        com.obdalin.idl.login.AppLoginProto.SendCodeRequest request) {
      // Routes through METHOD_SEND_VERFY_CODE_SELLER; the request type is the same SendCodeRequest
      // that sendVerfyCode takes.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SEND_VERFY_CODE_SELLER, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.MobileLoginResponse> doMobileLoginSeller(
        com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_DO_MOBILE_LOGIN_SELLER, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.PasswordLoginResponse> passwordLogin(
        com.obdalin.idl.login.AppLoginProto.PasswordLoginRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_PASSWORD_LOGIN, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.RegisterResponse> register(
        com.obdalin.idl.login.AppLoginProto.RegisterRequest request) {
      // The future may complete on a gRPC thread, so listeners attached to it should not assume
      // they run on the caller's thread.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_REGISTER, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckResponse> forgotPasswordCheck(
        com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_FORGOT_PASSWORD_CHECK, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveResponse> forgotPasswordSave(
        com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_FORGOT_PASSWORD_SAVE, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredResponse> checkIsRegistered(
        com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_CHECK_IS_REGISTERED, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerResponse> passwordLoginSeller(
        com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_PASSWORD_LOGIN_SELLER, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordResponse> isRegisteredAndPassword(
        com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_IS_REGISTERED_AND_PASSWORD, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.RegisterSellerResponse> registerSeller(
        com.obdalin.idl.login.AppLoginProto.RegisterSellerRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_REGISTER_SELLER, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse> saveBaseInfo(
        com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SAVE_BASE_INFO, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse> saveExceptionLog(
        com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request) {
      // Shares saveBaseInfo's message types; only METHOD_SAVE_EXCEPTION_LOG distinguishes this
      // call on the wire.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SAVE_EXCEPTION_LOG, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.CheckPasswordResponse> checkPassword(
        com.obdalin.idl.login.AppLoginProto.CheckPasswordRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_CHECK_PASSWORD, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.UpdatePasswordResponse> updatePassword(
        com.obdalin.idl.login.AppLoginProto.UpdatePasswordRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_UPDATE_PASSWORD, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.obdalin.idl.login.AppLoginProto.IsPasswordExistResponse> isPasswordExist(
        com.obdalin.idl.login.AppLoginProto.IsPasswordExistRequest request) {
      // Last future-style method; getCallOptions applies this stub's settings, such as a deadline,
      // to this call alone.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_IS_PASSWORD_EXIST, getCallOptions()), request);
    }
  }

  /**
   * Creates the server service definition for the given service implementation.
   */
  public static io.grpc.ServerServiceDefinition bindService(
      final LoginService serviceImpl) {
    // Builds the server-side definition under SERVICE_NAME with one handler for each of the
    // seventeen descriptors. Incoming calls are matched by full method name, so the order of the
    // addMethod calls does not affect routing, but each descriptor must appear so that its
    // operation is served.
    return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_SEND_VERFY_CODE,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.SendCodeRequest,
              com.obdalin.idl.login.AppLoginProto.SendCodeResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.SendCodeRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.SendCodeResponse> responseObserver) {
              // ServerCalls.asyncUnaryCall adapts this UnaryMethod into a handler that waits for
              // the client's single request and then calls invoke once with it; the implementation
              // replies through responseObserver.
              serviceImpl.sendVerfyCode(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_DO_MOBILE_LOGIN,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.MobileLoginRequest,
              com.obdalin.idl.login.AppLoginProto.MobileLoginResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.MobileLoginResponse> responseObserver) {
              // Every anonymous UnaryMethod here only forwards to serviceImpl, so all behaviour of
              // an operation lives in the LoginService implementation passed to bindService.
              serviceImpl.doMobileLogin(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_SEND_VERFY_CODE_SELLER,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.SendCodeRequest,
              com.obdalin.idl.login.AppLoginProto.SendCodeResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.SendCodeRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.SendCodeResponse> responseObserver) {
              // Receives the same SendCodeRequest type as sendVerfyCode; which implementation
              // method runs is decided only by the descriptor this handler is registered under.
              serviceImpl.sendVerfyCodeSeller(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_DO_MOBILE_LOGIN_SELLER,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.MobileLoginRequest,
              com.obdalin.idl.login.AppLoginProto.MobileLoginResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.MobileLoginRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.MobileLoginResponse> responseObserver) {
              // Registered under METHOD_DO_MOBILE_LOGIN_SELLER; its MobileLogin message types
              // match doMobileLogin's, so a wrong descriptor here would still compile but send
              // calls to the wrong implementation method.
              serviceImpl.doMobileLoginSeller(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_PASSWORD_LOGIN,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.PasswordLoginRequest,
              com.obdalin.idl.login.AppLoginProto.PasswordLoginResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.PasswordLoginRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.PasswordLoginResponse> responseObserver) {
              // The descriptor given to addMethod and the method called inside invoke must name
              // the same operation; the compiler checks only the message types.
              serviceImpl.passwordLogin(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_REGISTER,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.RegisterRequest,
              com.obdalin.idl.login.AppLoginProto.RegisterResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.RegisterRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.RegisterResponse> responseObserver) {
              // serviceImpl is captured by every anonymous handler, so one implementation instance
              // serves all calls of every operation and must cope with calls arriving
              // concurrently.
              serviceImpl.register(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_FORGOT_PASSWORD_CHECK,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckRequest,
              com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.ForgotPwdCheckResponse> responseObserver) {
              // Dispatches forgotPasswordCheck calls; any order between this and
              // forgotPasswordSave is up to the implementation.
              serviceImpl.forgotPasswordCheck(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_FORGOT_PASSWORD_SAVE,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveRequest,
              com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.ForgotPwdSaveResponse> responseObserver) {
              // Forwards forgotPasswordSave calls with their own ForgotPwdSave message types.
              serviceImpl.forgotPasswordSave(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_CHECK_IS_REGISTERED,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredRequest,
              com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.CheckIsRegisteredResponse> responseObserver) {
              // Forwards checkIsRegistered calls; the response is produced only by the
              // implementation through responseObserver.
              serviceImpl.checkIsRegistered(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_PASSWORD_LOGIN_SELLER,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerRequest,
              com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.PasswordLoginSellerResponse> responseObserver) {
              // Uses the dedicated PasswordLoginSeller message types, so this handler cannot be
              // confused with passwordLogin's at compile time.
              serviceImpl.passwordLoginSeller(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_IS_REGISTERED_AND_PASSWORD,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordRequest,
              com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.IsRegisteredAndPasswordResponse> responseObserver) {
              // Forwards isRegisteredAndPassword calls unchanged to the implementation.
              serviceImpl.isRegisteredAndPassword(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_REGISTER_SELLER,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.RegisterSellerRequest,
              com.obdalin.idl.login.AppLoginProto.RegisterSellerResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.RegisterSellerRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.RegisterSellerResponse> responseObserver) {
              // Dispatches registerSeller, whose RegisterSeller message types differ from
              // register's.
              serviceImpl.registerSeller(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_SAVE_BASE_INFO,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest,
              com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse> responseObserver) {
              // Registered under METHOD_SAVE_BASE_INFO; its message types are also those of the
              // saveExceptionLog handler below.
              serviceImpl.saveBaseInfo(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_SAVE_EXCEPTION_LOG,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest,
              com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.SaveBaseInfoRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.SaveBaseInfoResponse> responseObserver) {
              // Shares saveBaseInfo's SaveBaseInfo message types; registration under
              // METHOD_SAVE_EXCEPTION_LOG is what routes calls to saveExceptionLog instead of
              // saveBaseInfo.
              serviceImpl.saveExceptionLog(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_CHECK_PASSWORD,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.CheckPasswordRequest,
              com.obdalin.idl.login.AppLoginProto.CheckPasswordResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.CheckPasswordRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.CheckPasswordResponse> responseObserver) {
              // Forwards checkPassword calls; how the check is done is left to the implementation.
              serviceImpl.checkPassword(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_UPDATE_PASSWORD,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.UpdatePasswordRequest,
              com.obdalin.idl.login.AppLoginProto.UpdatePasswordResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.UpdatePasswordRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.UpdatePasswordResponse> responseObserver) {
              // Forwards updatePassword calls with their own UpdatePassword message types.
              serviceImpl.updatePassword(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_IS_PASSWORD_EXIST,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              com.obdalin.idl.login.AppLoginProto.IsPasswordExistRequest,
              com.obdalin.idl.login.AppLoginProto.IsPasswordExistResponse>() {
            @Override
            public void invoke(
                com.obdalin.idl.login.AppLoginProto.IsPasswordExistRequest request,
                io.grpc.stub.StreamObserver<com.obdalin.idl.login.AppLoginProto.IsPasswordExistResponse> responseObserver) {
              // Last registration; the build call after it returns the definition with all
              // seventeen handlers, ready to be added to a server.
              serviceImpl.isPasswordExist(request, responseObserver);
            }
          })).build();
  }
}
