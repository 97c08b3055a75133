/*
 * Each method returns an iterator over a one-element array of newly built coroutine providers,
 * rethrowing any construction failure as ServiceConfigurationError, the error type ServiceLoader
 * uses for broken providers.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import app.coroutines.dispatch.MainThreadDispatcherFactory;

/**
 * Hands out fixed lists of coroutine service providers instead of discovering them at runtime.
 */
public final class ServiceProviderLoader {

    /**
     * Every call creates a new handler; the backing list is fixed-size, so the iterator's remove
     * is unsupported.
     */
    public static Iterator getExceptionHandlers() {
        try {
            return Arrays.asList(
                new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}
            ).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

    public static Iterator getMainDispatcherFactories() {
        try {
            return Arrays.asList(
                new MainDispatcherFactory[]{new MainThreadDispatcherFactory()}
            ).iterator();
        } catch (Throwable t) {
            // The caught Throwable stays attached as the cause, and its message, which may be
            // null, becomes the error message.
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }
}
