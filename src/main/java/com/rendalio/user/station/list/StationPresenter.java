/*
 * Connects StationView to StationModel. Each public load method forwards to the model with one
 * shared callback, and that callback hides the loading indicator before passing a result or an
 * error message on to the view. Errors reported through onError only dismiss loading, while
 * onServerError also shows the message as a toast.
 */
package com.rendalio.user.station.list;

import com.rendalio.user.framework.base.ModelView;

import java.util.List;

/**
 * 回调：
 */
public class StationPresenter extends ModelView<StationModel, StationView> {

    public StationPresenter(StationView view) {
        bind(new StationModel(), view);
    }

    public void loadStationList(){
        model.getStationList(callback);
    }

    public void loadStations(String stationSn){
        model.loadStations(stationSn, callback);
    }

    public void loadStationDetail(String stationSn) {
        model.loadStationDetail(stationSn, callback);
    }

    /**
     * A single instance serves all three requests; each reply is told apart only by which callback
     * method the model calls.
     */
    private StationModel.Callback callback = new StationModel.Callback() {
        @Override
        public void onStationList(List<Station2> stations) {
            view.dismissLoading();
            view.showStations(stations);
        }

        @Override
        public void onStationItems(List<Station> items) {
            view.dismissLoading();
            view.showStationItems(items);
        }

        @Override
        public void onError(String msg) {
            view.dismissLoading();
        }

        @Override
        public void onServerError(String msg) {
            view.dismissLoading();
            view.showToast(msg);
        }

        @Override
        public void onStationDetail(Station2 station) {
            view.dismissLoading();
            view.showStationDetail(station);
        }
    };
}
