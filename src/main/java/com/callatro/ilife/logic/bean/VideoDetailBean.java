package com.callatro.ilife.logic.bean;

import cn.nineox.xframework.base.BaseBean;

/**
 * The data variable of item_video_detail. Its layout reads no property of it.
 */
public class VideoDetailBean extends BaseBean {
}
