// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): callbacks of one request,
// on the main thread; subclasses override what they need.
package cn.nineox.xframework.core.common.http;

public class ResponseListener<T> {

    /** The server answered with a success envelope. */
    public void onSucceed(int what, Result<T> result) {
    }

    /** The request failed: the envelope's msg, or the transport or parse error. */
    public void onFailed(int what, String error) {
    }
}
