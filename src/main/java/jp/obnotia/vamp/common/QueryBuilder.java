package jp.obnotia.vamp.common;

import java.util.HashMap;
import java.util.Map;

public final class QueryBuilder {

    /**
     * Created on first add. Null and empty both render as an empty string.
     */
    private HashMap<String, String> params = null;

    /**
     * Parameters to String (Key-Value)
     *
     * @return "Parameters" as string. If no parameters it returns an empty string.
     */
    public final String toQueryString() {
        if (params == null || params.size() <= 0)
            return "";

        StringBuffer buf = new StringBuffer();
        int idx = 0;
        // HashMap keeps no insertion order, so pairs come out in arbitrary order. Keys and values
        // are appended without encoding, and a null value prints as "null".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if(idx > 0)
                buf.append("&");
            buf.append(entry.getKey()).append("=").append(entry.getValue());
            ++idx;
        }
        return buf.toString();
    }

    /**
     * Add key-value parameter (Auto Increment)
     *
     * @param val Value
     * @return Same instance
     */
    public final QueryBuilder addValue(String val) {
        if (params == null) params = new HashMap<String, String>();
        // The key number follows the current map size. With two entries already held this stores
        // "param3", replacing any value added earlier under that key.
        params.put("param"+(params.size()+1), val);
        return this;
    }

    /**
     * Add key-value parameter
     *
     * @param key Key
     * @param val Value
     * @return Same instance
     */
    public final QueryBuilder addParam(String key, String val) {
        if (params == null) params = new HashMap<String, String>();
        params.put(key, val);
        return this;
    }

    /**
     * Parameters to String (Values Only)
     *
     * @return All values paramters. If no parameters it returns an empty string.
     */
    @Override
    public final String toString() {
        if (params == null || params.size() <= 0)
            return "";

        StringBuffer buf = new StringBuffer();
        int idx = 0;
        // Same arbitrary order as toQueryString. Keys are dropped and each value is wrapped in
        // braces, e.g. "{a}, {b}".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if(idx > 0)
                buf.append(", ");
            buf.append("{").append(entry.getValue()).append("}");
            ++idx;
        }
        return buf.toString();
    }
}
