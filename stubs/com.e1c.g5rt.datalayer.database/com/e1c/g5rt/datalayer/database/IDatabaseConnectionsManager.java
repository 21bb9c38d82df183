// Stand-in for the data layer.
package com.e1c.g5rt.datalayer.database;

public interface IDatabaseConnectionsManager {

    void createDatabase(StringDatabaseConnectionInfo info);

    void dropDatabase(StringDatabaseConnectionInfo info);
}
