// Stand-in for the app manager API.
package com.e1c.g5rt.server.appmanager.app.api.application;

public class ApplicationOperationException extends RuntimeException {

    public ApplicationOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
