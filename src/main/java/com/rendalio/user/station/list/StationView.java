/*
 * Receives the three station results from StationPresenter, alongside BaseView's loading and toast
 * methods.
 */
package com.rendalio.user.station.list;

import com.rendalio.user.framework.base.BaseView;

import java.util.List;

/**
 * view口：
 */
public interface StationView extends BaseView {
    void showStations(List<Station2> list);
    void showStationItems(List<Station> list);
    void showStationDetail(Station2 station);
}
