package com.galbedex.tower.basekit.http.api;

import nj.b_2;

import qj.f;
import qj.k_2;
import qj.w;
import qj.y_2;

import app.media.i0;

/**
 * @Description: 文件下载
 */
public interface DownloadService {

    /**
     * 下载文件 七牛云
     */
    @w
    @k_2("urlname:galbedex-apifile")
    @f
    b_2<i0> downloadFileForQNiu(@y_2 String fileUrl);


    /**
     * 同步下载，传入完整的URl地址
     * 下载文件
     */
    @w
    @k_2("urlname:galbedex-ftp")
    @f
    b_2<i0> downloadFileWithDynamicUrlSync(@y_2 String fileUrl);

}
