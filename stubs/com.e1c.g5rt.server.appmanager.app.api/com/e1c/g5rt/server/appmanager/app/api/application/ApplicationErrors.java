// Stand-in for the app manager API.
package com.e1c.g5rt.server.appmanager.app.api.application;

public interface ApplicationErrors {

    enum ErrorCode {
        INVALID_DATABASE_PASSWORD("Invalid database password."),
        UNSUPPORTED_DATABASE("Unsupported database.");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String message() {
            return message;
        }
    }
}
