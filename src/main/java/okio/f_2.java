/*
 * Declares a byte sink that is also a WritableByteChannel; most write methods return the same
 * interface so calls can be chained.
 */
package okio;

import java.nio.channels.WritableByteChannel;

public interface f_2 extends Sink, WritableByteChannel {
    f_2 A(ByteString byteString);

    f_2 D(long value);

    Buffer a();

    f_2 c();

    @Override
    void flush();

    f_2 i();

    f_2 l(String string);

    long q(Source source);

    f_2 r(long value);

    f_2 write(byte[] source);

    f_2 write(byte[] source, int offset, int byteCount);

    f_2 writeByte(int b);

    f_2 writeInt(int i);

    f_2 writeShort(int s);
}
