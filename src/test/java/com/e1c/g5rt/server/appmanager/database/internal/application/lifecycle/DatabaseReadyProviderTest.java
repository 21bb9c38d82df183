/*
 * Checks the database-ready lifecycle step from outside. Each case calls AppManager.run, which
 * builds a fresh Spring context, performs the initialize or delete action for one application id
 * and returns the text its observer recorded; the case then reads the result back from a local
 * PostgreSQL server over JDBC. All cases share the database dbready_test and the postgres login,
 * so the start and delete cases first run a command that sets the state they expect.
 */
package com.e1c.g5rt.server.appmanager.database.internal.application.lifecycle;

import static org.junit.jupiter.api.Assertions.*;

import com.e1c.g5rt.app.manager.AppManager;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionProvider;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.sql.*;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** Runs the step through the app manager against the PostgreSQL server of .ci/run. */
class DatabaseReadyProviderTest {

    private static final String SERVER = "jdbc:postgresql://localhost:5432/";
    private static final String DATABASE = SERVER + "dbready_test?user=postgres&password=postgres";
    private static final String WRONG_PASSWORD = SERVER + "dbready_test?user=postgres&password=wrong";
    /**
     * Start of each failed create outcome: AppManager.failed writes "failed: ", the lifecycle
     * message and a space, and the cause's message follows.
     */
    private static final String CREATE_FAILED = "failed: Не удалось создать базу данных для приложения t1. ";

    @Test
    void createMakesTheDatabaseWithTheUserListsAndReplacesAnEarlierOne() throws Exception {
        assertEquals("completed", AppManager.run("create", "t1", DATABASE, "sales", "managers"));
        assertEquals(List.of("managers", "sales"), names(DATABASE, "SELECT name FROM user_list ORDER BY name"));
        // Creating t1 again must still complete and leave only the new list, so create replaces
        // the earlier database instead of adding to it.
        assertEquals("completed", AppManager.run("create", "t1", DATABASE, "hr"));
        assertEquals(List.of("hr"), names(DATABASE, "SELECT name FROM user_list"));
    }

    @Test
    void startOfAnApplicationThatIsNotNewTouchesNoDatabase() throws Exception {
        AppManager.run("delete", "t1", DATABASE);
        // In AppManager.run only create marks the process as new, so this initialize meets an
        // application that is not new and the step does nothing.
        assertEquals("no action necessary", AppManager.run("start", "t1", DATABASE));
        assertEquals(List.of(), databases());
    }

    @Test
    void initializationFailuresReachTheObserver() {
        assertEquals(CREATE_FAILED + "Invalid database password.", AppManager.run("create", "t1", WRONG_PASSWORD));
        // A URL that is not jdbc:postgresql fails the AppManager pattern, which throws
        // UnsupportedDatabaseException, and the outcome ends with the unsupported-database
        // message.
        assertEquals(CREATE_FAILED + "Unsupported database.", AppManager.run("create", "t1", "jdbc:mysql://localhost/t1"));
        String noServer = AppManager.run("create", "t1", "jdbc:postgresql://localhost:1/t1");
        // Only the prefix is fixed; the rest is the driver's text, which is shown if the check
        // fails.
        assertTrue(noServer.startsWith(CREATE_FAILED + "Connection to localhost:1 refused"), noServer);
        // A context built without run stores no process, so find is empty for every id and
        // initialize throws instead of reporting to the observer.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(AppManager.class)) {
            IAppLifecycleActionProvider provider = context.getBean(IAppLifecycleActionProvider.class);
            assertThrows(IllegalStateException.class,
                    () -> provider.initialize().perform(new G5ApplicationId("t2"), context.getBean(AppManager.class)));
        }
    }

    @Test
    void deleteDropsTheDatabaseAndReportsFailures() throws Exception {
        AppManager.run("create", "t1", DATABASE);
        // A rejected login on delete is reported as nothing to do, and the database stays, as the
        // check below confirms.
        assertEquals("no action necessary", AppManager.run("delete", "t1", WRONG_PASSWORD));
        assertTrue(AppManager.run("delete", "t1", "jdbc:mysql://localhost/t1")
                .startsWith("failed: Не удалось удалить базу данных для приложения t1. "));
        assertEquals(List.of("dbready_test"), databases());
        assertEquals("completed", AppManager.run("delete", "t1", DATABASE));
        assertEquals(List.of(), databases());
    }

    private static List<String> databases() throws Exception {
        // Queries the postgres database because dbready_test may not exist; the result is either
        // that one name or an empty list.
        return names(SERVER + "postgres?user=postgres&password=postgres", "SELECT datname FROM pg_database WHERE datname = 'dbready_test'");
    }

    private static List<String> names(String url, String query) throws Exception {
        List<String> names = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection(url);
                ResultSet rows = connection.createStatement().executeQuery(query)) {
            while (rows.next()) {
                names.add(rows.getString(1));
            }
        }
        return names;
    }
}
