// Stand-in for com.yanzhenjie.nohttp (not served by any registry): HTTP methods a Request can use.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
