/*
 * Creates or drops an application's database by wrapping the connection string from its database
 * settings in a StringDatabaseConnectionInfo and passing it to the injected connections manager.
 */
package com.e1c.g5rt.server.appmanager.database.internal.application.lifecycle;

import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.datalayer.database.StringDatabaseConnectionInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("AppManager.DatabaseCreator")
public class DatabaseCreator {

    @Autowired
    private IDatabaseConnectionsManager databaseConnectionsManager;

    public void createDatabase(ApplicationSettings settings) {
        databaseConnectionsManager.createDatabase(new StringDatabaseConnectionInfo(settings.database().connectionString()));
    }

    /**
     * Used both to clear a leftover database before creation and to remove the database when an
     * application is deleted.
     */
    public void dropDatabase(ApplicationSettings settings) {
        databaseConnectionsManager.dropDatabase(new StringDatabaseConnectionInfo(settings.database().connectionString()));
    }
}
