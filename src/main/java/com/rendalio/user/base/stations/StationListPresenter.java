/*
 * Links a StationListView to a StationModel and an AccountModel, and turns their callbacks into
 * view calls. loadStations passes the Station2 list from the model to the view. bindGetuiCid sends
 * a push id for a user and copies the returned cid into the cached session user. On both paths, an
 * error dismisses the view's loading indicator and shows the message as a toast. The other
 * callbacks do nothing or only dismiss loading. The constructor hands a new StationModel and the
 * view to bind, and both methods then use the inherited model and view fields.
 */
package com.rendalio.user.base.stations;

import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.base.ModelView;
import com.rendalio.user.station.list.Station;
import com.rendalio.user.station.list.Station2;
import com.rendalio.user.station.list.StationModel;
import com.rendalio.user.user.account.AccountModel;
import com.rendalio.user.user.account.User;

import java.util.List;

public class StationListPresenter extends ModelView<StationModel, StationListView> {

    /**
     * A separate AccountModel owned by this presenter, used only for the push id binding and not
     * passed to bind.
     */
    private AccountModel userApi = new AccountModel();

    public StationListPresenter(StationListView view) {
        bind(new StationModel(), view);
    }

    /**
     * 绑定个推cid，成功后更新本地缓存的用户信息
     * @param userId
     * @param cid
     */
    public void bindGetuiCid(String userId, String cid) {
        // Only onError and onCidBound reach the view. onUserLoaded and onProgress are empty, so a
        // loading indicator shown by the caller is dismissed only by those two callbacks.
        userApi.bindPushId(userId,cid, new AccountModel.Callback() {
            @Override
            public void onUserLoaded(User user) {

            }

            @Override
            public void onProgress(String progressDesc) {

            }

            @Override
            public void onError(String error) {
                StationListPresenter.this.view.dismissLoading();
                StationListPresenter.this.view.showToast(error);
            }

            @Override
            public void onCidBound(String cid) {
                StationListPresenter.this.view.dismissLoading();
                // The change is saved by passing the user back to setUser, which rewrites the
                // whole stored user and not just the cid; a user who logged out meanwhile is left
                // logged out.
                User user = UserSession.getUser();
                if (user != null) {
                    user.setGetuiCid(cid);
                    UserSession.setUser(user);
                }
            }
        });
    }

    public void loadStations() {
        model.getStationList(new StationModel.Callback() {
            @Override
            public void onStationList(List<Station2> items) {
                StationListPresenter.this.view.dismissLoading();
                StationListPresenter.this.view.showStations(items);
            }

            @Override
            public void onStationItems(List<Station> items) {

            }

            @Override
            public void onProgress(String progressDesc) {

            }

            @Override
            public void onError(String error) {
                StationListPresenter.this.view.dismissLoading();
                StationListPresenter.this.view.showToast(error);
            }

            @Override
            public void onStationDetail(Station2 station) {
                // A station detail result only dismisses loading and is not shown.
                StationListPresenter.this.view.dismissLoading();
            }
        });
    }

}
