/*
 * Thin wrappers over InputStream's own transfer and read methods: copying one stream into another,
 * reading all of a stream, or reading an exact number of bytes.
 */
package evnedor.commons.utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        inputStream.transferTo(outputStream);
    }

    public static byte[] readFully(InputStream inputStream) throws IOException {
        return inputStream.readAllBytes();
    }

    /**
     * Reads exactly length bytes; throws EOFException when the stream ends sooner.
     */
    public static byte[] readFully(InputStream inputStream, int length) throws IOException {
        // readNBytes stops only at length bytes or at end of stream, so a shorter result means the
        // stream ended. With length 10 and 6 bytes left, it returns 6 bytes and the check throws.
        byte[] result = inputStream.readNBytes(length);

        if (result.length < length) {
            throw new EOFException("Expected " + length + " bytes, got " + result.length);
        }

        return result;
    }

}
