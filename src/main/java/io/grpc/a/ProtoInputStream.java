/*
 * An InputStream over one protobuf message that postpones serialization until the message is read.
 * While no bytes have been taken, the original message is kept, so drainTo can write it straight
 * to a target and getMessage can hand it back without copying. If the caller's buffer is large
 * enough, the first read serializes directly into it. Otherwise the message is turned into a byte
 * buffer that later reads consume, and from then on only bytes remain.
 */
package io.grpc.a;

import com.google.common.io.ByteStreams;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import io.grpc.Drainable;
import io.grpc.KnownLength;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nullable;

class ProtoInputStream extends InputStream implements Drainable, KnownLength {
  /**
   * Non-null until the stream is first read or drained; once cleared, the message cannot be
   * recovered.
   */
  @Nullable
  private MessageLite message;
  /**
   * Holds the serialized bytes after a read that could not take the whole message at once.
   */
  @Nullable
  private ByteArrayInputStream partial;
  private final Parser<?> parser;

  public ProtoInputStream(MessageLite message, Parser<?> parser) {
    this.message = message;
    this.parser = parser;
  }

  @Override
  public int drainTo(OutputStream target) throws IOException {
    int written;
    if (message != null) {
      written = message.getSerializedSize();
      message.writeTo(target);
      message = null;
    } else {
      // Reached only after a read has already turned the message into buffered bytes.
      written = (int) ByteStreams.copy(partial, target);
      partial = null;
    }
    return written;
  }

  /**
   * Throws once any read or drain has consumed the message, so callers must take it before
   * touching the bytes.
   */
  MessageLite getMessage() {
    if (message == null) {
      throw new IllegalStateException("message not available");
    }
    return message;
  }

  @Override
  public int available() {
    if (message != null) {
      return message.getSerializedSize();
    } else if (partial != null) {
      return partial.available();
    } else {
      return 0;
    }
  }

  Parser<?> getParser() {
    return parser;
  }

  @Override
  public int read() {
    // A single-byte read forces the whole message into the buffer, since it cannot be serialized
    // piecemeal.
    if (message != null) {
      partial = new ByteArrayInputStream(message.toByteArray());
      message = null;
    }
    if (partial != null) {
      return partial.read();
    }
    return -1;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    if (message != null) {
      int size = message.getSerializedSize();
      // An empty message has no bytes, so end of stream is reported right away.
      if (size == 0) {
        message = null;
        partial = null;
        return -1;
      }
      if (len >= size) {
        // This is the only case that is zero-copy.
        CodedOutputStream stream = CodedOutputStream.newInstance(b, off, size);
        message.writeTo(stream);
        stream.flush();
        stream.checkNoSpaceLeft();

        message = null;
        partial = null;
        return size;
      }

      // With a buffer too small, for example len 10 for a 40-byte message, this read returns the
      // first 10 bytes from the new buffer and leaves 30 for later reads.
      partial = new ByteArrayInputStream(message.toByteArray());
      message = null;
    }
    if (partial != null) {
      return partial.read(b, off, len);
    }
    return -1;
  }
}
