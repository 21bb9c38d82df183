// Stand-in for the lifecycle SPI.
package com.e1c.g5rt.app.manager.lifecycle.spi;

public enum LifecycleComponent {
    DATABASE_READY
}
