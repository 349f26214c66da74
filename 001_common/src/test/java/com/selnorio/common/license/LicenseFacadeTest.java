package com.selnorio.common.license;

import static org.junit.Assert.fail;

import org.junit.Test;

public class LicenseFacadeTest {

    @Test
    public void refusesEveryProduct() throws Throwable {
        int[] products = {1, 2, 3, 4, 5, 6, 7, 8, 21, 22, 23, 24, 99};
        for (int product : products) {
            try {
                new LicenseFacade().check(product, null);
                fail("licence check passed for case " + product);
            } catch (Exception refused) {
                // the checker refuses with an Exception; an Error (e.g. a missing class) fails the test
            }
        }
    }
}
