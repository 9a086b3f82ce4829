/*
 * Retrofit converter factory that turns request bodies into JSON with Gson, using the adapter for
 * each declared parameter type. Every response type gets StringResponseBodyConverter, so service
 * methods must declare String results, whatever type they name.
 */
package com.lanreto.networklib.convert;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 类描述 Gson转换工厂
 */
public final class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON will use UTF-8.
     */
    public static StringConverterFactory create(Gson gson) {
        return new StringConverterFactory(gson);
    }

    public final Gson gson;

    public StringConverterFactory(Gson gson) {
        // Fails at construction, not at the first request, when no Gson is given.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up per declared parameter type, so generic types such as a List of
        // a model keep their element type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {

        // The requested type is ignored, and a raw string comes back for every method.
        return new StringResponseBodyConverter();
    }
}
