/*
 * Class holding one package-visible Android Context field and no methods.
 */
package com.callatro.ilife.p2p;

import android.content.Context;

public class P2pClient {
    Context context;
}
