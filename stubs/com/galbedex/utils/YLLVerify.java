// Stand-in for the maker's hangar/drone verification library (not in the tree, not served): its key algorithm is unknown, so it gives no key.
package com.galbedex.utils;

/** The hangar's SN check: the key of an SN at a time. Unknown here, so every call refuses. */
public class YLLVerify {
    public String getSecretKey(String sn, long timeMillis) throws Exception {
        throw new UnsupportedOperationException("the hangar verification key is not available");
    }
}
