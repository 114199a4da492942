// Stand-in for afinal's AjaxParams (afinal is not served): the request's text fields, in order.
package net.tsz.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

public class AjaxParams {
    private final Map<String, String> urlParams = new LinkedHashMap<>();

    /** As in afinal, a null key or value is left out. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /** The fields as an application/x-www-form-urlencoded body. */
    public FormBody getEntity() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            builder.add(e.getKey(), e.getValue());
        }
        return builder.build();
    }
}
