// Stand-in for the lifecycle SPI.
package com.e1c.g5rt.app.manager.lifecycle.spi;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

public interface IAppLifecycleActionProvider {

    IInitializationAction initialize();

    IDeleteAction delete();

    interface IAction {

        LifecycleComponent getComponent();

        void perform(G5ApplicationId applicationId, IAppLifecycleActionObserver progressListener);
    }

    interface IInitializationAction extends IAction {
    }

    interface IDeleteAction extends IAction {
    }
}
