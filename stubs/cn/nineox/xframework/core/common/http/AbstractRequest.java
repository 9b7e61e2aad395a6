// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): a form POST request
// (parameters via add, headers via addHeader, run by NoHttp's request queue) whose reply is the JSON envelope
// {code, msg, data}, parsed with fastjson; subclasses turn data into T.
package cn.nineox.xframework.core.common.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.nio.charset.StandardCharsets;

public abstract class AbstractRequest<T> extends Request<Result<T>> {

    public AbstractRequest(String url) {
        super(url, RequestMethod.POST);
    }

    @Override
    public Result<T> parseResponse(int responseCode, byte[] responseBody) {
        JSONObject envelope = JSON.parseObject(new String(responseBody, StandardCharsets.UTF_8));
        int code = envelope.getIntValue("code");
        T data = code == Result.CODE_SUCCEED ? parseData(envelope) : null;
        return new Result<>(code, envelope.getString("msg"), data);
    }

    /** Reads the envelope's "data" member as T. */
    protected abstract T parseData(JSONObject envelope);
}
