/*
 * These tests cover the thread-bound request context in RequestContextHolder: extensions run on
 * first use, a created context is seen only by its own thread, the system identifier falls back,
 * and initContext binds a copy. The holder's state is static, so cleanup clears both the thread's
 * context and the default identifier after every test.
 */
package ru.fenratix.fz44.request;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The request context of each thread.
 */
class RequestContextHolderTest {

    @AfterEach
    void cleanup() {
        RequestContextHolder.cleanupThread();
        // The default supplier is cleared as well, because the fallback test sets one and it would
        // otherwise leak into later tests.
        RequestContextHolder.setDefaultSystemIdentifier(null);
    }

    @Test
    void extensionsRunOnceAtFirstUse() {
        // CountingExtension.INITIALIZED is never reset, so the count of 1 holds only if extensions
        // run once for the holder, however many calls come first.
        RequestContextHolder.isContextInitialized();
        RequestContextHolder.getContext();

        assertThat(CountingExtension.INITIALIZED.get()).isEqualTo(1);
    }

    @Test
    void createdContextIsThisThreadsOnly() throws Exception {
        RequestContext context = RequestContextHolder.createAndSetRequestContext("req-1", () -> "44FZ");

        assertThat(RequestContextHolder.getContext()).isSameAs(context);
        assertThat(context.getUuid()).isEqualTo("req-1");
        assertThat(context.getSystemIdentifier()).isEqualTo("44FZ");
        // supplyAsync runs on a common-pool thread, and that thread sees no context even though
        // this thread has one.
        assertThat(CompletableFuture.supplyAsync(RequestContextHolder::isContextInitialized).get()).isFalse();

        RequestContextHolder.cleanupThread();

        assertThat(RequestContextHolder.isContextInitialized()).isFalse();
    }

    @Test
    void systemIdentifierFallsBackToDefaultThenUnknown() {
        RequestContextHolder.setDefaultSystemIdentifier(() -> "223FZ");
        RequestContext withDefault = RequestContextHolder.createAndSetRequestContext();
        RequestContextHolder.setDefaultSystemIdentifier(null);
        // An empty uuid still gets a generated one that differs from the other context's, and with
        // no default the identifier becomes UNKNOWN.
        RequestContext withoutDefault = RequestContextHolder.createAndSetRequestContext("");

        assertThat(withDefault.getSystemIdentifier()).isEqualTo("223FZ");
        assertThat(withDefault.getUuid()).isNotEmpty();
        assertThat(withoutDefault.getSystemIdentifier()).isEqualTo("UNKNOWN");
        assertThat(withoutDefault.getUuid()).isNotEmpty().isNotEqualTo(withDefault.getUuid());
    }

    @Test
    void initContextSetsACopy() {
        RequestContext external = new RequestContext("req-2", "44FZ");
        User user = new User();
        user.setLogin("ivanov");
        external.setUser(user);

        // setCurrentUser changes only the bound copy; the check on external's user below proves
        // external was not mutated.
        RequestContext context = RequestContextHolder.initContext(external);
        RequestContextHolder.setCurrentUser(new User());

        assertThat(context).isNotSameAs(external).isSameAs(RequestContextHolder.getContext());
        assertThat(context.getUuid()).isEqualTo("req-2");
        assertThat(external.getUser()).isSameAs(user);
        // The string form is "[<system> UUID: <uuid> LOGIN: <login>]", built here from 44FZ, req-2
        // and ivanov.
        assertThat(external.toString()).isEqualTo("[44FZ UUID: req-2 LOGIN: ivanov]");
        // A null external context is rejected with IllegalArgumentException.
        assertThatThrownBy(() -> RequestContextHolder.initContext(null)).isInstanceOf(IllegalArgumentException.class);
    }
}
