/*
 * A PoolFactory whose one override hands Fresco a PooledByteBufferFactory backed by ordinary byte
 * arrays, while every other pool comes from the default PoolConfig through the superclass. Buf
 * wraps a byte array as a PooledByteBuffer, and Out collects written bytes in a
 * ByteArrayOutputStream and turns them into a Buf on toByteBuffer. The anonymous factory builds
 * both from sizes, streams or arrays.
 */
package com.jalvidor.base.ui.fragment.browser;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.memory.PooledByteBufferOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
/** Java-heap byte buffers instead of NativeMemoryChunk (libmemchunk.so cannot load on the JVM). */
class HeapPoolFactory extends PoolFactory {
    HeapPoolFactory() { super(PoolConfig.newBuilder().build()); }
    static final class Buf implements PooledByteBuffer {
        /**
         * closed only records the state: close frees nothing and reads still work afterwards.
         */
        final byte[] b; boolean closed;
        Buf(byte[] b) { this.b = b; }
        public int size() { return b.length; }
        public byte read(int i) { return b[i]; }
        /**
         * Ranges outside either array make arraycopy throw IndexOutOfBoundsException.
         */
        public void read(int off, byte[] dst, int dOff, int len) { System.arraycopy(b, off, dst, dOff, len); }
        /**
         * A heap array has no native address, so this call always throws.
         */
        public long getNativePtr() { throw new UnsupportedOperationException(); }
        public void close() { closed = true; }
        public boolean isClosed() { return closed; }
    }
    static final class Out extends PooledByteBufferOutputStream {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        public void write(int x) { bos.write(x); }
        public void write(byte[] x, int o, int l) { bos.write(x, o, l); }
        /**
         * toByteArray copies the written bytes, so later writes to this stream do not change a
         * buffer already handed out.
         */
        public PooledByteBuffer toByteBuffer() { return new Buf(bos.toByteArray()); }
        public int size() { return bos.size(); }
    }
    static byte[] readAll(InputStream in) throws IOException { return in.readAllBytes(); }
    private final PooledByteBufferFactory factory = new PooledByteBufferFactory() {
        // The size-only variant gives a zero-filled array of that length.
        public PooledByteBuffer newByteBuffer(int size) { return new Buf(new byte[size]); }
        public PooledByteBuffer newByteBuffer(InputStream in) throws IOException { return new Buf(readAll(in)); }
        // The input is cloned so the caller can reuse its own array without changing the buffer.
        public PooledByteBuffer newByteBuffer(byte[] bytes) { return new Buf(bytes.clone()); }
        // The size hint is ignored and the stream is read to its end, as is the size passed to
        // newOutputStream below.
        public PooledByteBuffer newByteBuffer(InputStream in, int size) throws IOException { return new Buf(readAll(in)); }
        public PooledByteBufferOutputStream newOutputStream() { return new Out(); }
        public PooledByteBufferOutputStream newOutputStream(int size) { return new Out(); }
    };
    @Override public PooledByteBufferFactory getPooledByteBufferFactory() { return factory; }
}
