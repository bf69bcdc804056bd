/*
 * Stand-in for the LoganSquare converter for Retrofit 2 (com.github.aurae.retrofit2, not
 * served here): hands request and response bodies of LoganSquare model types on to LoganSquare.
 * Other types are left to the other factories.
 */
package com.github.aurae.retrofit2;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class LoganSquareConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static LoganSquareConverterFactory create() {
        return new LoganSquareConverterFactory();
    }

    private LoganSquareConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Class<?> modelClass = modelClassOf(type);
        if (modelClass == null) {
            return null;
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                try (InputStream in = body.byteStream()) {
                    return LoganSquare.parse(in, modelClass);
                } finally {
                    body.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (modelClassOf(type) == null) {
            return null;
        }
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                return RequestBody.create(MEDIA_TYPE, LoganSquare.serialize(value));
            }
        };
    }

    /**
     * The model class LoganSquare maps for this type, or null when it maps none.
     */
    private static Class<?> modelClassOf(Type type) {
        if (type instanceof Class && LoganSquare.supports((Class<?>) type)) {
            return (Class<?>) type;
        }
        return null;
    }
}
