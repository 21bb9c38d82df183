// Stand-in for the app manager API.
package com.e1c.g5rt.server.appmanager.app.api;

import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.Optional;

public interface ApplicationSettingsProvider {

    Optional<ApplicationSettings> findSettings(G5ApplicationId applicationId);
}
