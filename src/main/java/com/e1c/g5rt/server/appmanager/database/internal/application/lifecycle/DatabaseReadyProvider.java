/*
 * Supplies the initialization and delete actions for the DATABASE_READY lifecycle component.
 * Initialization runs only for an application whose initialization process is new. It builds the
 * settings from the stored settings plus the create context, drops any existing database, creates
 * a fresh one and migrates the external repository in the INITIALIZING state. Deletion looks up
 * the current settings and drops the database. Both actions report their outcome to the observer
 * as completed, failed or no action necessary. Missing stored data is the exception: it throws
 * IllegalStateException instead.
 */
package com.e1c.g5rt.server.appmanager.database.internal.application.lifecycle;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.application.ApplicationInitializationProcess;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStateType;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionObserver;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionProvider;
import com.e1c.g5rt.app.manager.lifecycle.spi.LifecycleActionException;
import com.e1c.g5rt.app.manager.lifecycle.spi.LifecycleComponent;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.datalayer.database.DatabaseConnectionException;
import com.e1c.g5rt.datalayer.database.UnsupportedDatabaseException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationOperationException;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationErrors;
import com.e1c.g5rt.server.appmanager.app.api.ApplicationSettingsProvider;
import com.e1c.g5rt.server.appmanager.repo.external.api.IApplicationExternalRepositoryInitializer;
import com.e1c.g5rt.server.appmanager.repo.instance.application.IApplicationInitializationProcessRepository;
import com.e1c.g5rt.server.appmanager.repo.instance.application.IApplicationInstanceSettingsRepository;
import com.e1c.g5rt.server.appmanager.repo.instance.shared.InstanceTransactions;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionOperations;

@Component("AppManager.DatabaseReadyProvider")
public class DatabaseReadyProvider implements IAppLifecycleActionProvider {

    /**
     * Only the delete action logs, when a drop fails with an error other than
     * UnsupportedDatabaseException.
     */
    private final Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    private ApplicationSettingsProvider applicationSettingsProvider;

    @Autowired
    private IApplicationInstanceSettingsRepository settingsRepository;

    @Autowired
    private IApplicationExternalRepositoryInitializer externalRepositoryInitializer;

    @Autowired
    private IApplicationInitializationProcessRepository initializationProcessRepository;

    @Autowired
    private DatabaseCreator databaseCreator;

    @Autowired
    @InstanceTransactions
    protected TransactionOperations transactionOperations;

    @Nonnull
    @Override
    public IInitializationAction initialize() {
        return new IInitializationAction() {
            @Nonnull
            @Override
            public LifecycleComponent getComponent() {
                return LifecycleComponent.DATABASE_READY;
            }

            @Override
            public void perform(G5ApplicationId applicationId, IAppLifecycleActionObserver progressListener) {

                // A missing process record is thrown as IllegalStateException rather than reported
                // to the observer, so it escapes perform.
                ApplicationInitializationProcess process = initializationProcessRepository.find(applicationId)
                        .orElseThrow(() -> new IllegalStateException("Cannot find application initialization process for "
                                + applicationId + "."));

                /* Only an application that is being created gets a new database */
                if (!process.isNew()) {
                    // Existing applications already have a database, so the step reports no action
                    // and touches nothing.
                    progressListener.noActionNecessary();
                    return;
                }

                // The builder starts from the stored settings; the create context then adds its
                // external settings and permissions, and the built result drives the drop, create
                // and migrate calls below.
                ApplicationSettings.ApplicationSettingsBuilder appSettingsBuilder = settingsRepository.read(applicationId)
                        .orElseThrow(() -> new IllegalStateException("Cannot find application " + applicationId + " settings."));

                process.getCreateContext().populateNewExternalSettings(appSettingsBuilder);
                appSettingsBuilder.setPermissions(process.getCreateContext().getPermissions());
                ApplicationSettings settings = appSettingsBuilder.build();

                // These user lists are passed only to the external repository migration.
                List<String> userLists = process.getCreateContext().getAppUserLists();

                try {

                    // The drop runs first so a database left over from an earlier attempt is
                    // removed before the new one is created. Connection and unsupported-database
                    // errors here are swallowed, so a failed drop never stops creation. The same
                    // error types raised by create or migrate are handled by the outer catches.
                    try {
                        /* Check if the database has already been created, if so, then delete it */
                        databaseCreator.dropDatabase(settings);
                    } catch (UnsupportedDatabaseException | DatabaseConnectionException ignore) {
                    }

                    databaseCreator.createDatabase(settings);

                    /* apply migrations to the external repository */
                    externalRepositoryInitializer.migrate(settings, ApplicationStateType.INITIALIZING, userLists);
                    // Completion is reported only after both creation and migration succeed. Any
                    // exception other than the two caught below propagates out of perform.
                    progressListener.completed();
                } catch (DatabaseConnectionException e) {
                    Throwable cause;
                    // A wrong password is wrapped with the INVALID_DATABASE_PASSWORD error code.
                    // Every other connection failure reason is passed on as the raw cause.
                    if (e.getReason() == DatabaseConnectionException.DatabaseExceptionCause.DATABASE_INVALID_PASSWORD) {
                        cause = new ApplicationOperationException(ApplicationErrors.ErrorCode.INVALID_DATABASE_PASSWORD.message(), e);
                    } else {
                        cause = e;
                    }
                    // The message is a supplier, so the localized text is formatted from the
                    // application id only when it is read.
                    progressListener.failed(new LifecycleActionException(() -> IMessageList.Messages.databaseCreationFailed(applicationId.toString()), cause));
                } catch (UnsupportedDatabaseException e) {
                    // Unsupported database errors are always wrapped with the UNSUPPORTED_DATABASE
                    // error code before the failure is reported.
                    progressListener.failed(new LifecycleActionException(() -> IMessageList.Messages.databaseCreationFailed(applicationId.toString()),
                            new ApplicationOperationException(ApplicationErrors.ErrorCode.UNSUPPORTED_DATABASE.message(), e)));
                }

            }

        };
    }

    @Nonnull
    @Override
    public IDeleteAction delete() {
        return new IDeleteAction() {
            @Nonnull
            @Override
            public LifecycleComponent getComponent() {
                return LifecycleComponent.DATABASE_READY;
            }

            @Override
            public void perform(G5ApplicationId applicationId, IAppLifecycleActionObserver progressListener) {
                // Deletion reads settings through ApplicationSettingsProvider rather than the
                // instance settings repository used during initialization.
                ApplicationSettings settings = applicationSettingsProvider.findSettings(applicationId)
                        .orElseThrow(() -> new IllegalStateException("Cannot find application " + applicationId + " settings"));
                try {
                    databaseCreator.dropDatabase(settings);
                    progressListener.completed();
                } catch (UnsupportedDatabaseException ex) {
                    // An unsupported database is the only drop error that marks the delete action
                    // as failed.
                    progressListener.failed(new LifecycleActionException(() -> IMessageList.Messages.databaseDropFailed(applicationId.toString()), ex));
                } catch (Throwable e) {
                    // Any other throwable, including connection errors, is logged as a warning and
                    // reported as no action necessary, so the delete action does not fail.
                    log.warn("Cannot delete database for application {}.", applicationId, e);
                    progressListener.noActionNecessary();
                }
            }
        };
    }
}
