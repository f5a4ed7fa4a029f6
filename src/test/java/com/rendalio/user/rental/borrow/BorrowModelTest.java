/*
 * Checks BorrowModel.syncTrip, which matches the local RentalInfo rows against the server's open
 * trip for a user. Rows for other trips go to state 4, and a row that already matches is returned
 * as it is. With no match, a new state-2 row is built from the server trip. The sync helper waits
 * for the callback and turns its result into a return value.
 */
package com.rendalio.user.rental.borrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.rendalio.user.AppHarness;
import com.rendalio.user.framework.database.GreenDaoUtils;
import com.rendalio.user.framework.database.RentalInfo;
import com.rendalio.user.framework.database.RentalInfoDao;

import org.junit.Test;

public class BorrowModelTest extends AppHarness {

    private final BorrowModel model = new BorrowModel();

    private RentalInfo sync(String userId) throws Exception {
        // Holds the callback's result, where null means no result yet; a null RentalInfo is
        // therefore kept as the string "null" and mapped back below, and == works because both
        // sides are the same literal.
        Object[] got = new Object[1];
        model.syncTrip(userId, new BorrowModel.BorrowCallback() {
            @Override public void onError(String msg) { got[0] = msg; }
            @Override public void onSynced() { }
            @Override public void onRentalSynced(RentalInfo info) { got[0] = info == null ? "null" : info; }
            @Override public void onSyncError(String message) { got[0] = message; }
        });
        waitUntil(() -> got[0] != null);
        return got[0] == "null" ? null : (RentalInfo) got[0];
    }

    private static RentalInfo stored(RentalInfoDao dao, String tripId, String bikeSn) {
        RentalInfo info = new RentalInfo();
        info.setState(2);
        info.setTripId(tripId);
        info.setStationSn("S001");
        info.setBikeSn(bikeSn);
        dao.insert(info);
        return info;
    }

    private static RentalInfo row(RentalInfoDao dao, Long id) {
        // Clears greenDAO's identity scope so load reads the database rather than returning the
        // entity the test still holds.
        dao.detachAll();
        return dao.load(id);
    }

    @Test
    public void syncTripMatchesTheServersTripWithLocalRows() throws Exception {
        RentalInfoDao dao = GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao();
        String alice = loggedIn("alice").getId();
        RentalInfo stale = stored(dao, "99", "B002");
        // This user has no server trip, so sync gives null and the stale row for trip 99 goes to
        // state 4.
        assertNull(sync(alice));
        assertEquals(4, row(dao, stale.getId()).getState());

        String aliceTrip = post("station/applyBike", "stationSn=S001&userId=" + alice + "&bikeSn=B001").getString("obj");
        RentalInfo known = stored(dao, aliceTrip, "B001");
        // A row already stored for the server's trip is returned rather than duplicated.
        assertEquals(known.getId(), sync(alice).getId());

        String bob = loggedIn("bob").getId();
        String bobTrip = post("station/applyBike", "stationSn=S002&userId=" + bob + "&bikeSn=B005").getString("obj");
        RentalInfo added = sync(bob);
        // The second user's sync also closes the earlier row, and adds a row filled from the
        // server trip whose createDate is the trip's startTime.
        assertEquals(4, row(dao, known.getId()).getState());
        RentalInfo row = row(dao, added.getId());
        JSONObject trip = server.trip(bobTrip);
        assertEquals(2, row.getState());
        assertEquals(bobTrip, row.getTripId());
        assertEquals(bob, row.getUid());
        assertEquals("S002", row.getStationSn());
        assertEquals("B005", row.getBikeSn());
        assertEquals(trip.getLongValue("startTime"), row.getCreateDate().getTime());
    }
}
