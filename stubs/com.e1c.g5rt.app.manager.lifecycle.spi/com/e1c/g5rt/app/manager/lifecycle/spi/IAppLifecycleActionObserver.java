// Stand-in for the lifecycle SPI.
package com.e1c.g5rt.app.manager.lifecycle.spi;

public interface IAppLifecycleActionObserver {

    void completed();

    void noActionNecessary();

    void failed(LifecycleActionException e);
}
