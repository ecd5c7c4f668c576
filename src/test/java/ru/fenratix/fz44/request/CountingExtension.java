package ru.fenratix.fz44.request;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A caller's extension, registered for the tests in META-INF/services: counts its initializations.
 */
public class CountingExtension implements RequestContextExtension {

    static final AtomicInteger INITIALIZED = new AtomicInteger();

    @Override
    public void initialize() {
        INITIALIZED.incrementAndGet();
    }
}
