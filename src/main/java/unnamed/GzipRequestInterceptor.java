/*
 * An OkHttp interceptor that gzip-compresses request bodies before they are sent. Requests with no
 * body, or with a Content-Encoding header already set, pass through unchanged. Every other request
 * gets a gzip Content-Encoding header and a body built in two steps: gzipStreamBody compresses the
 * original body as it is written, and gzipBody turns that stream into a fixed-length body.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;


class GzipRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Skipping requests that already declare an encoding keeps a body from being compressed
        // twice.
        if (request.body() == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }


        // The HTTP method stays the same; only the header and the body are replaced.
        Request gzipped = request.newBuilder().header("Content-Encoding", "gzip")
                .method(request.method(), gzipBody(gzipStreamBody(request.body()))).build();
        return chain.proceed(gzipped);
    }

    // Buffers the compressed body so its length is known up front.
    private RequestBody gzipBody(RequestBody body) throws IOException {
        final Buffer gzipBuffer = new Buffer();
        // The whole compression runs here inside intercept, so a write failure comes out of
        // intercept as an IOException.
        body.writeTo(gzipBuffer);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                long size = gzipBuffer.size();
                // When logging is on, the compressed size is logged on every call.
                if (Logger.isEnabled()) {
                    Logger.info(LogTags.GZIP, "zipSize:" + size);
                }
                return size;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // snapshot leaves the buffer as it is, so a retried or redirected request writes the
                // same body again.
                sink.write(gzipBuffer.snapshot());
            }
        };
    }

    private RequestBody gzipStreamBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink bufferedSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(bufferedSink);
                // Closing the gzip sink writes the gzip trailer; without it the compressed data
                // would be incomplete.
                bufferedSink.close();
            }

            @Override
            public long contentLength() {
                // -1 marks the length as unknown; gzipBody replaces it with the buffered size.
                return -1;
            }
        };
    }

}
