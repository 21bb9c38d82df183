// Stand-in for the instance repository.
package com.e1c.g5rt.server.appmanager.repo.instance.shared;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.springframework.beans.factory.annotation.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface InstanceTransactions {
}
