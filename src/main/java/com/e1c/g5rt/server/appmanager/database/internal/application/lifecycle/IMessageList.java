/*
 * Declares localizable message templates for database creation and drop failures, each filling {0}
 * with the application id.
 */
package com.e1c.g5rt.server.appmanager.database.internal.application.lifecycle;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

/**
 * List of messages used in the bundle
 */
@Localizable
public interface IMessageList {

    /**
     * The implementation comes from LocalizableFactory; for that reason the module opens this
     * package to the i18n module.
     */
    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    @RuString("Не удалось создать базу данных для приложения {0}.")
    String databaseCreationFailed(String applicationId);

    @RuString("Не удалось удалить базу данных для приложения {0}.")
    String databaseDropFailed(String applicationId);

}
