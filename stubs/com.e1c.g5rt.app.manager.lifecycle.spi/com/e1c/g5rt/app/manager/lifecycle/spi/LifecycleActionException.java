// Stand-in for the lifecycle SPI.
package com.e1c.g5rt.app.manager.lifecycle.spi;

import java.util.function.Supplier;

public class LifecycleActionException extends Exception {

    private final Supplier<String> message;

    public LifecycleActionException(Supplier<String> message, Throwable cause) {
        super(cause);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message.get();
    }
}
