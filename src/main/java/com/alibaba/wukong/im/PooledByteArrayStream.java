package com.alibaba.wukong.im;

import com.alibaba.doraemon.utils.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Byte stream whose buffers are taken from and returned to ByteArrayPool. The buffer is released
 * at close.
 */
public class PooledByteArrayStream extends ByteArrayOutputStream {
	
	public PooledByteArrayStream() {
		this(256);
	}
	
	public PooledByteArrayStream(int size) {
		// The first buffer holds at least 256 bytes.
		buf = ByteArrayPool.getBuf(Math.max(size, 256));
	}
	
    /**
     * Grows the pooled buffer so that {@code extra} more bytes fit after the current count.
     *
     * @param extra the number of bytes about to be written
     */
    private void ensureCapacity(int extra) {
        // Grows to twice the needed size before the superclass writes, so the superclass never
        // grows its own unpooled array. E.g. a count of 200 plus 100 bytes on a 256-byte buffer
        // asks for 600. The old buffer goes back to the pool only after its bytes are copied.
        if (count + extra > buf.length) {
        	int newCapacity = (count + extra) * 2;
        	byte newBuf[] = ByteArrayPool.getBuf(newCapacity);
        	System.arraycopy(buf, 0, newBuf, 0, count);
        	ByteArrayPool.returnBuf(buf);
        	buf = newBuf;
        }
    }
    
	@Override
	public void close() throws IOException {
		ByteArrayPool.returnBuf(buf);
		// Nulled once returned to the pool, so writes after close fail.
		buf = null;
		super.close();
	}
	
	@Override
	protected void finalize() {
		ByteArrayPool.returnBuf(buf);
	}

	@Override
	public synchronized void write(int oneByte) {
		ensureCapacity(1);
		super.write(oneByte);
	}

	@Override
	public synchronized void write(byte[] buffer, int offset, int len) {
		ensureCapacity(len);
		super.write(buffer, offset, len);
	}
	
}
