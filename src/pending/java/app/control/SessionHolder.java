package app.control;

import data.DataStore;

/**
 * Each holder creates its own DataStore when constructed.
 */
public class SessionHolder {

    public DataStore store = null;
    public long timestamp;


    public SessionHolder(){
        store = new DataStore();
    }
}
