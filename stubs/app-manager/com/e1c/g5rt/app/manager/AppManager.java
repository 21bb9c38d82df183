// Stand-in for the app manager that loads the plug-in, and its PostgreSQL data layer.
package com.e1c.g5rt.app.manager;

import com.e1c.g5rt.app.manager.domain.application.*;
import com.e1c.g5rt.app.manager.lifecycle.spi.*;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.datalayer.database.*;
import com.e1c.g5rt.server.appmanager.app.api.ApplicationSettingsProvider;
import com.e1c.g5rt.server.appmanager.repo.external.api.IApplicationExternalRepositoryInitializer;
import com.e1c.g5rt.server.appmanager.repo.instance.application.*;
import com.e1c.g5rt.server.appmanager.repo.instance.shared.InstanceTransactions;

import java.sql.*;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.context.annotation.*;
import org.springframework.transaction.support.TransactionOperations;

/** Serves the plug-in, from memory, the one application that a command names; any other id has none. */
@Configuration
@ComponentScan("com.e1c.g5rt")
public class AppManager implements ApplicationSettingsProvider, IApplicationInstanceSettingsRepository,
        IApplicationInitializationProcessRepository, IApplicationExternalRepositoryInitializer,
        IDatabaseConnectionsManager, IAppLifecycleActionObserver {

    private static final Pattern POSTGRESQL = Pattern.compile("(jdbc:postgresql://[^/?]+/)([^?]+)(\\??.*)");

    private G5ApplicationId applicationId;

    private ApplicationSettings.Database storedDatabase;

    private ApplicationInitializationProcess process;

    private String outcome;

    public static void main(String[] args) {
        System.out.println(args.length < 3 ? "usage: create|start|delete ID CONNECTION_STRING [USER_LIST...]" : run(args));
    }

    /** Runs the command in a new context and tells how the action ended. */
    public static String run(String... args) {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(AppManager.class)) {
            AppManager appManager = context.getBean(AppManager.class);
            IAppLifecycleActionProvider provider = context.getBean(IAppLifecycleActionProvider.class);
            boolean create = args[0].equals("create");
            ApplicationSettings.Database database = new ApplicationSettings.Database(args[2]);
            appManager.applicationId = new G5ApplicationId(args[1]);
            appManager.storedDatabase = create ? null : database;
            appManager.process = new ApplicationInitializationProcess(create, new ApplicationInitializationProcess.CreateContext(
                    database, List.of(), List.of(args).subList(3, args.length)));
            (args[0].equals("delete") ? provider.delete() : provider.initialize()).perform(appManager.applicationId, appManager);
            return appManager.outcome;
        }
    }

    @Bean
    @InstanceTransactions
    public TransactionOperations instanceTransactions() {
        // Spring's withoutTransaction runs each callback directly with no transaction, so in this
        // stub nothing done under the instance-transactions qualifier is committed or rolled back
        // as a unit.
        return TransactionOperations.withoutTransaction();
    }

    @Override
    public Optional<ApplicationSettings> findSettings(G5ApplicationId id) {
        return read(id).map(ApplicationSettings.ApplicationSettingsBuilder::build);
    }

    @Override
    public Optional<ApplicationSettings.ApplicationSettingsBuilder> read(G5ApplicationId id) {
        return find(id).map(p -> new ApplicationSettings.ApplicationSettingsBuilder().setDatabase(storedDatabase));
    }

    @Override
    public Optional<ApplicationInitializationProcess> find(G5ApplicationId id) {
        return Optional.ofNullable(process).filter(p -> id.equals(applicationId));
    }

    /** Creates the user_list table and puts each user list in it. */
    @Override
    public void migrate(ApplicationSettings settings, ApplicationStateType state, List<String> userLists) {
        onConnection(settings.database().connectionString(), connection -> {
            connection.createStatement().execute("CREATE TABLE user_list (name text PRIMARY KEY)");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO user_list (name) VALUES (?)");
            for (String userList : userLists) {
                insert.setString(1, userList);
                insert.executeUpdate();
            }
        });
    }

    @Override
    public void createDatabase(StringDatabaseConnectionInfo info) {
        onServer(info, "CREATE DATABASE ");
    }

    @Override
    public void dropDatabase(StringDatabaseConnectionInfo info) {
        onServer(info, "DROP DATABASE IF EXISTS ");
    }

    /** Runs the command in the server's postgres database, reached with the same host, port and query. */
    private void onServer(StringDatabaseConnectionInfo info, String command) {
        Matcher url = POSTGRESQL.matcher(info.connectionString());
        if (!url.matches()) {
            throw new UnsupportedDatabaseException(info.connectionString());
        }
        String name = '"' + url.group(2).replace("\"", "\"\"") + '"';
        onConnection(url.group(1) + "postgres" + url.group(3), connection -> connection.createStatement().execute(command + name));
    }

    private static void onConnection(String url, SqlWork work) {
        try (Connection connection = DriverManager.getConnection(url)) {
            work.run(connection);
        } catch (SQLException e) {
            throw new DatabaseConnectionException(e.getMessage(), "28P01".equals(e.getSQLState())
                    ? DatabaseConnectionException.DatabaseExceptionCause.DATABASE_INVALID_PASSWORD
                    : DatabaseConnectionException.DatabaseExceptionCause.DATABASE_ERROR, e);
        }
    }

    private interface SqlWork {
        void run(Connection connection) throws SQLException;
    }

    @Override
    public void completed() {
        outcome = "completed";
    }

    @Override
    public void noActionNecessary() {
        outcome = "no action necessary";
    }

    @Override
    public void failed(LifecycleActionException e) {
        outcome = "failed: " + e.getMessage() + " " + e.getCause().getMessage();
    }
}
