/*
 * Reads the whole response body as a string and always closes it.
 */
package com.lanreto.networklib.convert;

import retrofit2.Converter;

import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * 类描述 String Response Body 转换器
 */
public final class StringResponseBodyConverter implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        // Closing in finally releases the connection even when reading the body throws.
        try {
            return value.string();
        } finally {
            value.close();
        }
    }

}
