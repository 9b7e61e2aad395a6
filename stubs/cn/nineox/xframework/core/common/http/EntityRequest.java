// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): a request whose result is
// the envelope's data mapped by fastjson onto a bean class.
package cn.nineox.xframework.core.common.http;

import com.alibaba.fastjson.JSONObject;

public class EntityRequest<T> extends AbstractRequest<T> {
    private final Class<T> mClazz;

    public EntityRequest(String url, Class<T> clazz) {
        super(url);
        mClazz = clazz;
    }

    @Override
    protected T parseData(JSONObject envelope) {
        return envelope.getObject("data", mClazz);
    }
}
