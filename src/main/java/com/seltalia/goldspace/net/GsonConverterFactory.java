/*
 * Retrofit converter factory that turns request bodies into UTF-8 JSON and response bodies into
 * the declared return type, using one shared Gson instance. The factory hands each converter its
 * Gson and target Type. Both converters run once per call and keep no state between calls.
 */
package com.seltalia.goldspace.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // Rejects null at construction, so a missing Gson fails at setup instead of on the first
        // request.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /**
     * Uses a default Gson with no custom adapters, so field names map exactly as declared.
     */
    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new GsonRequestBodyConverter<>(gson, type);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseBodyConverter<>(gson, type);
    }

    final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        private final Charset charset = Charset.forName("UTF-8");
        private final Gson gson;
        private final Type type;

        GsonRequestBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            okio.Buffer buffer = new okio.Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
            // Serializes with the declared parameter Type rather than the value's runtime class,
            // so generic arguments such as Map<String, Object> are honored.
            gson.toJson(value, type, writer);
            // OutputStreamWriter buffers characters internally; without this flush the ByteString
            // read next could miss the tail of the JSON.
            writer.flush();
            return RequestBody.create(mediaType, buffer.readByteString());
        }


    }

    final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final Type type;

        GsonResponseBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // charStream decodes with the response's declared charset, defaulting to UTF-8.
            Reader reader = value.charStream();
            try {
                T result = gson.fromJson(reader, type);
                return result;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
