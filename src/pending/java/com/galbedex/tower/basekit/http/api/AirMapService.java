package com.galbedex.tower.basekit.http.api;

import com.galbedex.tower.basekit.model.GeoPoints;
import com.galbedex.tower.basekit.model.HttpResult;
import com.galbedex.tower.basekit.model.Path;

import java.util.List;

import nj.b_2;

import qj.f;
import qj.k_2;
import qj.t;

public interface AirMapService {
    /**
     * 获取点的信息
     */
    @k_2("urlname:airmap")
    @f("/elevation/v1/ele")
    b_2<HttpResult<Integer>> geoPoints(@t("points") String points);

    /**
     * The points string is sent unchanged as the query parameter, and any encoding is left to the
     * caller.
     */
    @k_2("urlname:airmap")
    @f("/elevation/v1/ele/carpet")
    b_2<HttpResult<GeoPoints>> carpet(@t("points") String points);

    @k_2("urlname:airmap")
    @f("/elevation/v1/ele/path")
    b_2<HttpResult<List<Path>>> path(@t("points") String points);
}
