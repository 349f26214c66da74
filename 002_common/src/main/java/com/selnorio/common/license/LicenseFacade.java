/*
 * Public entry point that creates a new SecurityLookup for each call and returns what its lookup
 * gives.
 */
package com.selnorio.common.license;

public class LicenseFacade {

    public LicenseInfo check(int whichCase, String version) throws Throwable {
    	SecurityLookup lookup = new SecurityLookup();
        return lookup.lookup(whichCase, version);
    }

}
