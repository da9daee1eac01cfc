package com.galbedex.tower.basekit.model;

import com.galbedex.fpvlibrary.bean.BaseBean;

/**
 * Base of the wrapped HTTP answers (HttpResult, QiniuUpload): a serializable bean.
 */
public class HttpResultBase extends BaseBean {
}
