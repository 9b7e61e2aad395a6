// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): a request whose result is
// the envelope's data as text (JSON text for an object or array, null when absent).
package cn.nineox.xframework.core.common.http;

import com.alibaba.fastjson.JSONObject;

public class StringReqeust extends AbstractRequest<String> {

    public StringReqeust(String url) {
        super(url);
    }

    @Override
    protected String parseData(JSONObject envelope) {
        return envelope.getString("data");
    }
}
