/*
 * View contract for the station list: BaseView plus a call that receives the loaded Station2 list.
 */
package com.rendalio.user.base.stations;

import com.rendalio.user.framework.base.BaseView;
import com.rendalio.user.station.list.Station2;

import java.util.List;

public interface StationListView extends BaseView {
    void showStations(List<Station2> stations);
}
