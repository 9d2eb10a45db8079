/*
 * Adds header pairs supplied by a subclass to each outgoing OkHttp request, then passes the
 * rebuilt request down the chain.
 */
package com.github.renmevia.paramsinterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HeaderParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        Map<String, String> params = getHeaderParameters();
        // A null map sends the request on with no headers added.
        if (params != null) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                String value = params.get(key);
                if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
                    // addHeader appends, so a header already on the request with the same name
                    // keeps its value and gains another.
                    builder.addHeader(key, value);
                }
            }
        }
        Request request1 = builder.build();
        return chain.proceed(request1);
    }

    protected abstract Map<String,String> getHeaderParameters();
}
