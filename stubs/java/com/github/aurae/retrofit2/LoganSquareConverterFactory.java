/*
 * Stand-in for the LoganSquare converter for Retrofit 2 (com.github.aurae.retrofit2, not
 * served here): hands request and response bodies of LoganSquare model types (and Lists and
 * String-keyed Maps of them) on to LoganSquare. Other types are left to the other factories.
 */
package com.github.aurae.retrofit2;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class LoganSquareConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private static final int OBJECT = 0, LIST = 1, MAP = 2;

    public static LoganSquareConverterFactory create() {
        return new LoganSquareConverterFactory();
    }

    private LoganSquareConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final int kind = kindOf(type);
        final Class<?> modelClass = modelClassOf(type, kind);
        if (modelClass == null) {
            return null;
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                try (InputStream in = body.byteStream()) {
                    if (kind == LIST) {
                        return LoganSquare.parseList(in, modelClass);
                    } else if (kind == MAP) {
                        return LoganSquare.parseMap(in, modelClass);
                    }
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
        final int kind = kindOf(type);
        final Class<?> modelClass = modelClassOf(type, kind);
        if (modelClass == null) {
            return null;
        }
        return new Converter<Object, RequestBody>() {
            @Override
            @SuppressWarnings("unchecked")
            public RequestBody convert(Object value) throws IOException {
                String json;
                if (kind == LIST) {
                    json = LoganSquare.serialize((List) value, (Class) modelClass);
                } else if (kind == MAP) {
                    json = LoganSquare.serialize((Map) value, (Class) modelClass);
                } else {
                    json = LoganSquare.serialize(value);
                }
                return RequestBody.create(MEDIA_TYPE, json);
            }
        };
    }

    private static int kindOf(Type type) {
        if (type instanceof ParameterizedType) {
            Type raw = ((ParameterizedType) type).getRawType();
            if (raw == List.class) {
                return LIST;
            } else if (raw == Map.class) {
                return MAP;
            }
        }
        return OBJECT;
    }

    /**
     * The model class LoganSquare maps for this type, or null when it maps none.
     */
    private static Class<?> modelClassOf(Type type, int kind) {
        Type model = type;
        if (kind == LIST) {
            model = ((ParameterizedType) type).getActualTypeArguments()[0];
        } else if (kind == MAP) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (arguments[0] != String.class) {
                return null;
            }
            model = arguments[1];
        }
        if (model instanceof Class && LoganSquare.supports((Class) model)) {
            return (Class<?>) model;
        }
        return null;
    }
}
