// Stand-in for the instance repository.
package com.e1c.g5rt.server.appmanager.repo.instance.application;

import com.e1c.g5rt.app.manager.domain.application.ApplicationInitializationProcess;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.Optional;

public interface IApplicationInitializationProcessRepository {

    Optional<ApplicationInitializationProcess> find(G5ApplicationId applicationId);
}
