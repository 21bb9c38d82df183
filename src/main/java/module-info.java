/**
 * Declares the module holding the database lifecycle actions, which depends on the app manager,
 * data layer, i18n, logging and Spring modules. Spring context and beans are required
 * transitively.
 */
module com.e1c.g5rt.server.appmanager.database {
    requires com.e1c.annotations;
    requires com.e1c.g5rt.app.manager.domain;
    requires com.e1c.g5rt.app.manager.lifecycle.spi;
    requires com.e1c.g5rt.server.appmanager.app.api;
    requires com.e1c.g5rt.server.appmanager.repo.external.api;
    requires com.e1c.g5rt.server.appmanager.repo.instance;
    requires com.e1c.g5rt.datalayer.database;
    requires com.e1c.g5i18n;
    requires com.e1c.g5rt.appengine.core.variant.shared;
    requires org.slf4j;
    requires spring.tx;
    requires transitive spring.context;
    requires transitive spring.beans;
    // Opened so that Spring can inject the private autowired fields and the i18n module can reach
    // IMessageList reflectively.
    opens com.e1c.g5rt.server.appmanager.database.internal.application.lifecycle to spring.context, spring.beans, spring.core, com.e1c.g5i18n;
}
