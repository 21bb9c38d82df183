// Stand-in for the app manager domain.
package com.e1c.g5rt.app.manager.domain.application;

import java.util.List;

public record ApplicationInitializationProcess(boolean isNew, CreateContext getCreateContext) {

    /** What the application's creation asked for. */
    public record CreateContext(ApplicationSettings.Database database, List<String> getPermissions, List<String> getAppUserLists) {

        public void populateNewExternalSettings(ApplicationSettings.ApplicationSettingsBuilder builder) {
            builder.setDatabase(database);
        }
    }
}
