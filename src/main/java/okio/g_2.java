/*
 * Declares a byte source that is also a ReadableByteChannel, with reads of bytes, fixed-width
 * integers, byte strings and text. Several methods declare EOFException for input that ends before
 * the requested bytes arrive.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface g_2 extends Source, ReadableByteChannel {
    void C(long byteCount);

    long E() throws EOFException;

    InputStream F();

    int G(Options options);

    Buffer a();

    ByteString b(long byteCount) throws EOFException;

    byte[] e();

    boolean f();

    void g(Buffer sink, long byteCount) throws EOFException;

    long j() throws EOFException;

    String k(long limit);

    boolean n(long offset, ByteString bytes);

    String o(Charset charset);

    /**
     * Returns the same interface, so the peeked source offers every read declared here.
     */
    g_2 peek();

    byte readByte();

    void readFully(byte[] sink) throws EOFException;

    int readInt();

    long readLong() throws EOFException;

    short readShort() throws EOFException;

    ByteString s() throws EOFException;

    void skip(long byteCount);

    boolean u(long byteCount);

    String v();

    byte[] z(long byteCount);
}
