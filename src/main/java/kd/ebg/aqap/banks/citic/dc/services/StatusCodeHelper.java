/*
 * Tells which of the bank's answer codes mean the request was accepted or is still being processed.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import com.google.common.collect.Sets;

import java.util.Set;

public class StatusCodeHelper {
    // AAAAAAA accepts a submitted request; AAAAAAB to AAAAAAF and CCCCCCC mean the bank is still processing it.
    private static final Set<String> DOING_CODES = Sets.newHashSet("AAAAAAA", "AAAAAAB", "AAAAAAC", "AAAAAAD",
            "AAAAAAE", "AAAAAAF", "CCCCCCC");

    public static boolean isDoingCode(String status) {
        return status != null && DOING_CODES.contains(status);
    }
}
