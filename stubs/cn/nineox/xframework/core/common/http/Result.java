// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): a parsed reply envelope
// {code, msg, data}. code 0 (or no code) means success; result is the data, typed by the request.
package cn.nineox.xframework.core.common.http;

public class Result<T> {
    public static final int CODE_SUCCEED = 0;

    private final int code;
    private final String msg;
    private final T result;

    Result(int code, String msg, T result) {
        this.code = code;
        this.msg = msg;
        this.result = result;
    }

    public boolean isSucceed() {
        return code == CODE_SUCCEED;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
