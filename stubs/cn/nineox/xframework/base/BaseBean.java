// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): base of the app's beans,
// observable so that data bindings can register on them.
package cn.nineox.xframework.base;

import androidx.databinding.BaseObservable;

public class BaseBean extends BaseObservable {
}
