package com.amap.api.services.core;

import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Not an AMap class: the small list of Changsha places that the stand-in Inputtips and
 * GeocodeSearch look keywords up in, in place of AMap's cloud search.
 */
public final class Places {

    public static final List<Tip> ALL = Arrays.asList(
            new Tip("五一广场", "湖南省长沙市芙蓉区五一大道与黄兴中路交汇处", new LatLonPoint(28.196374, 112.976953)),
            new Tip("橘子洲", "湖南省长沙市岳麓区橘子洲景区", new LatLonPoint(28.175810, 112.959320)),
            new Tip("岳麓山", "湖南省长沙市岳麓区登高路58号", new LatLonPoint(28.184350, 112.938540)),
            new Tip("长沙火车站", "湖南省长沙市芙蓉区车站中路", new LatLonPoint(28.194520, 113.012950)),
            new Tip("湖南省博物馆", "湖南省长沙市开福区东风路50号", new LatLonPoint(28.211650, 112.993340)),
            new Tip("天心阁", "湖南省长沙市天心区天心路17号", new LatLonPoint(28.188640, 112.980420)));

    private Places() {
    }

    /** The places whose name contains keyword, in list order; none for an empty keyword. */
    public static List<Tip> find(String keyword) {
        List<Tip> found = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            return found;
        }
        for (Tip tip : ALL) {
            if (tip.getName().contains(keyword)) {
                found.add(tip);
            }
        }
        return found;
    }
}
