// Stand-in for the data layer.
package com.e1c.g5rt.datalayer.database;

public class DatabaseConnectionException extends RuntimeException {

    public enum DatabaseExceptionCause {
        DATABASE_INVALID_PASSWORD, DATABASE_ERROR
    }

    private final DatabaseExceptionCause reason;

    public DatabaseConnectionException(String message, DatabaseExceptionCause reason, Throwable cause) {
        super(message, cause);
        this.reason = reason;
    }

    public DatabaseExceptionCause getReason() {
        return reason;
    }
}
