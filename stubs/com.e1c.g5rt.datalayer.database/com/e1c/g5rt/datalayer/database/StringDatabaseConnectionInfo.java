// Stand-in for the data layer.
package com.e1c.g5rt.datalayer.database;

public record StringDatabaseConnectionInfo(String connectionString) {
}
