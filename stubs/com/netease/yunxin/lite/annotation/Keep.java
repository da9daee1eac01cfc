// Stand-in for the NetEase lite SDK's keep-from-shrinking marker.
package com.netease.yunxin.lite.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
