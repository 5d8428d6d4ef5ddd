/*
 * Tests the generated gRPC bindings of the com.obdalin.idl services in two ways. The first test
 * starts an IndexService on a Netty server and calls it over loopback with an OkHttp client. The
 * second finds every compiled *ServiceGrpc class by reflection and checks what its bindService
 * builds.
 */
package com.obdalin.idl;

import static org.junit.Assert.*;

import com.obdalin.idl.base.BaseRequest;
import com.obdalin.idl.base.BaseResponse;
import com.obdalin.idl.index.IndexProto;
import com.obdalin.idl.index.IndexServiceGrpc;

import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.internal.ManagedChannelImpl;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.okhttp.NegotiationType;
import io.grpc.okhttp.OkHttpChannelBuilder;
import io.grpc.stub.StreamObserver;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrpcLayerTest {

  /** IndexService served through its own bindService on loopback, called as ApiRequests.tradeVolume calls it. */
  @Test public void tradeVolumeRoundTripCarriesBase() throws Exception {
    // Port 0 lets the system pick a free port, and server.getPort() reads it back for the client.
    Server server = NettyServerBuilder.forPort(0).addService(IndexServiceGrpc.bindService(new IndexServiceGrpc.IndexService() {
      public void index(IndexProto.IndexRequest request, StreamObserver<IndexProto.IndexResponse> observer) {
        // This test never calls index, so that handler only fails the call.
        observer.onError(new UnsupportedOperationException());
      }
      public void tradeVolume(IndexProto.TradeVolumeRequest request, StreamObserver<IndexProto.TradeVolumeResponse> observer) {
        // Echoing the request's sid as errorInfo lets the client prove that the request's base
        // reached the server intact.
        observer.onNext(IndexProto.TradeVolumeResponse.newBuilder().setVolume("12345")
            .setBase(BaseResponse.newBuilder().setErrorCode(0).setErrorInfo(request.getBase().getSid())).build());
        observer.onCompleted();
      }
    })).build().start();
    // Plaintext is used because the server is built without TLS.
    ManagedChannelImpl channel = OkHttpChannelBuilder.forAddress("127.0.0.1", server.getPort())
        .negotiationType(NegotiationType.PLAINTEXT).build();
    // The future hands the asynchronous onNext or onError result over to the test thread.
    final CompletableFuture<IndexProto.TradeVolumeResponse> result = new CompletableFuture<>();
    try {
      BaseRequest base = BaseRequest.newBuilder().setDeviceType(BaseRequest.DeviceType.ANDROID).setSid("s-1").build();
      // With the deadline set, a hung call ends in onError instead of blocking forever. result.get
      // below caps the wait a second time.
      IndexServiceGrpc.newStub(channel).withDeadlineAfter(10, TimeUnit.SECONDS).tradeVolume(
          IndexProto.TradeVolumeRequest.newBuilder().setBase(base).build(), new StreamObserver<IndexProto.TradeVolumeResponse>() {
            public void onNext(IndexProto.TradeVolumeResponse value) { result.complete(value); }
            public void onError(Throwable t) { result.completeExceptionally(t); }
            public void onCompleted() {}
          });
      // This throws ExecutionException if the server answered with onError, or TimeoutException
      // after 10 seconds.
      IndexProto.TradeVolumeResponse response = result.get(10, TimeUnit.SECONDS);
      assertTrue(response.hasBase());
      assertEquals("s-1", response.getBase().getErrorInfo());
      assertEquals(0, response.getBase().getErrorCode());
      assertEquals("12345", response.getVolume());
    } finally {
      // These run in finally so both ends shut down even when an assertion fails.
      channel.shutdownNow();
      server.shutdownNow();
    }
  }

  /** Every service's bindService builds: its method names sit under its SERVICE_NAME and its marshallers load. */
  @Test public void everyServiceBinds() throws Exception {
    // The path is relative to the working directory, so the classes must already be compiled under
    // target/classes. If the folder is missing, listFiles returns null and the loop throws.
    File root = new File("target/classes/com/obdalin/idl");
    int bound = 0;
    for (File dir : root.listFiles()) {
      // For a plain file, list returns null, which the next line treats as no names.
      String[] names = dir.list((d, name) -> name.endsWith("ServiceGrpc.class"));
      for (String name : names == null ? new String[0] : names) {
        // The class name is built from the package folder's name and the file name without
        // ".class".
        Class<?> grpc = Class.forName("com.obdalin.idl." + dir.getName() + "." + name.replace(".class", ""));
        for (Method bind : grpc.getMethods()) {
          if (!bind.getName().equals("bindService")) continue;
          Class<?> service = bind.getParameterTypes()[0];
          // The proxy answers null to every call. That is enough here because bindService only
          // builds descriptors and this test never invokes a handler.
          Object impl = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (p, m, a) -> null);
          ServerServiceDefinition definition = (ServerServiceDefinition) bind.invoke(null, impl);
          assertEquals(grpc.getField("SERVICE_NAME").get(null), definition.getServiceDescriptor().getName());
          assertFalse(definition.getMethods().isEmpty());
          bound++;
        }
      }
    }
    // This counts bindService methods, not classes, so adding or removing a service or an overload
    // changes the expected 32.
    assertEquals(32, bound);
  }
}
