// Stand-in for the app manager domain.
package com.e1c.g5rt.app.manager.domain.application;

import java.util.List;

public record ApplicationSettings(Database database, List<String> permissions) {

    public record Database(String connectionString) {
    }

    public static class ApplicationSettingsBuilder {

        private Database database;

        private List<String> permissions;

        public ApplicationSettingsBuilder setDatabase(Database database) {
            this.database = database;
            return this;
        }

        public ApplicationSettingsBuilder setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public ApplicationSettings build() {
            return new ApplicationSettings(database, permissions);
        }
    }
}
