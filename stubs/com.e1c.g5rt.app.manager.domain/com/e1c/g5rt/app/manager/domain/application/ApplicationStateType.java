// Stand-in for the app manager domain.
package com.e1c.g5rt.app.manager.domain.application;

public enum ApplicationStateType {
    INITIALIZING
}
