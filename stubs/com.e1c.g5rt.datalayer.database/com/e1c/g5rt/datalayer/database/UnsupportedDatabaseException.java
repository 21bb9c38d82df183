// Stand-in for the data layer.
package com.e1c.g5rt.datalayer.database;

public class UnsupportedDatabaseException extends RuntimeException {

    public UnsupportedDatabaseException(String message) {
        super(message);
    }
}
