// Stand-in for com.github.lzyzsd.jsbridge (not served by any registry): a WebView that gives each page a
// window.WebViewJavascriptBridge object; its callHandler(name, data, callback) runs the Java handler registered
// under that name, and the handler's answer reaches the page's callback.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    /**
     * The page's registerHandler and init do nothing in this stub, so Java can only answer calls
     * the page makes. In the library, the page can register handlers and Java can call them by
     * name.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;"
            + "window.WebViewJavascriptBridge={init:function(){},registerHandler:function(){},"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='cb_'+(++n);cbs[id]=cb;}"
            + "_jsbridge.send(name,data==null?'':(typeof data==='string'?data:JSON.stringify(data)),id);},"
            + "_onResponse:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsReceiver(), "_jsbridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public class JsReceiver {
        @JavascriptInterface
        public void send(String name, String data, String callbackId) {
            // Called on a WebView worker thread: handlers and the answer run on the UI thread.
            post(() -> {
                BridgeHandler handler = handlers.get(name);
                if (handler != null) {
                    handler.handler(data, response -> {
                        if (!callbackId.isEmpty()) {
                            evaluateJavascript("WebViewJavascriptBridge._onResponse(" + JSONObject.quote(callbackId)
                                    + "," + JSONObject.quote(response) + ")", null);
                        }
                    });
                }
            });
        }
    }
}
