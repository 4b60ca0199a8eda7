// Stand-in for Firebase Storage's byte-array stream processor, under the shrunk name the app calls.
package c.b.c.p;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class j {
    private final long maxBytes;
    private final c.b.b.a.j.i<byte[]> source;

    public j(k reference, long maxBytes, c.b.b.a.j.i<byte[]> source) {
        this.maxBytes = maxBytes;
        this.source = source;
    }

    /** Reads the whole stream into the source; more than maxBytes fails. */
    void a(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = stream.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
            if (bytes.size() > maxBytes) {
                throw new IOException("the maximum allowed buffer size was exceeded");
            }
        }
        source.setResult(bytes.toByteArray());
    }
}
