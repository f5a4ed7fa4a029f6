/*
 * Checks calcFee in seconds: 1 yuan up to 3600, then 0.5 per started half hour, so 3601 and 5400
 * give 1.5 and 5401 gives 2.0.
 */
package com.rendalio.user.rental.borrow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BorrowPresenterTest {

    @Test
    public void feeIsOneYuanForTheFirstHourThenHalfPerStartedHalfHour() {
        BorrowPresenter presenter = new BorrowPresenter(null);
        assertEquals(1.0, presenter.calcFee(3600), 0);
        assertEquals(1.5, presenter.calcFee(3601), 0);
        assertEquals(1.5, presenter.calcFee(5400), 0);
        assertEquals(2.0, presenter.calcFee(5401), 0);
    }
}
