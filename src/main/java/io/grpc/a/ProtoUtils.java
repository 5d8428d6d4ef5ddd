/*
 * Builds protobuf marshallers for method descriptors from a message's default instance. The
 * instance's parser is captured once and shared by both directions. Outgoing values are wrapped in
 * a lazy ProtoInputStream. Incoming streams are parsed, except that a ProtoInputStream made with
 * the same parser yields its original message object directly.
 */
package io.grpc.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import io.grpc.MethodDescriptor;
import io.grpc.Status;

import java.io.InputStream;

public class ProtoUtils {

  public static <T extends MessageLite> MethodDescriptor.Marshaller<T> marshaller(final T defaultInstance) {
    final Parser<T> parser = (Parser<T>) defaultInstance.getParserForType();
    return new MethodDescriptor.Marshaller<T>() {

      @Override
      public InputStream stream(T value) {
        return new ProtoInputStream(value, parser);
      }

      @Override
      public T parse(InputStream stream) {
        // The parser identity check ensures the held message is of type T before the unchecked
        // cast; getMessage throws if that stream was already read.
        if (stream instanceof ProtoInputStream && ((ProtoInputStream) stream).getParser() == parser) {
          @SuppressWarnings("unchecked")
          T message = (T) ((ProtoInputStream) stream).getMessage();
          return message;
        }
        try {
          return parseFrom(stream);
        } catch (InvalidProtocolBufferException ipbe) {
          // Malformed bytes become an INTERNAL status exception carrying the protobuf error as its
          // cause.
          throw Status.INTERNAL.withDescription("Invalid protobuf byte sequence").withCause(ipbe).asRuntimeException();
        }
      }

      private T parseFrom(InputStream stream) throws InvalidProtocolBufferException {
        CodedInputStream cis = CodedInputStream.newInstance(stream);
        // Raises the decoder's size limit to the int maximum so that large messages are not
        // rejected by protobuf's default cap.
        cis.setSizeLimit(Integer.MAX_VALUE);
        T message = parser.parseFrom(cis);
        try {
          // Ensures parsing stopped at the end of input and not on a stray end-group tag; on
          // failure, the partly parsed message is attached to the error.
          cis.checkLastTagWas(0);
          return message;
        } catch (InvalidProtocolBufferException e) {
          e.setUnfinishedMessage(message);
          throw e;
        }
      }
    };
  }
}
