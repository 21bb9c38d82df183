// Stand-in for the external repository API.
package com.e1c.g5rt.server.appmanager.repo.external.api;

import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStateType;

import java.util.List;

public interface IApplicationExternalRepositoryInitializer {

    void migrate(ApplicationSettings settings, ApplicationStateType state, List<String> userLists);
}
