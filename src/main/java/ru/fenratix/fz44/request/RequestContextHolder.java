package ru.fenratix.fz44.request;

import java.util.ServiceLoader;
import java.util.UUID;

/**
 * <p>
 * Контейнер текущего контекста запроса.
 * </p>
 * 
 * <p>
 * Хранит контекст запроса для каждого потока. При первом обращении загружает расширения {@link RequestContextExtension}
 * через {@link ServiceLoader}.
 * </p>
 */
public final class RequestContextHolder {

    /**
     * Синхронизация для ленивой инициализации
     */
    private static final Object semaphore = new Object();

    /**
     * Единственный экземпляр контейнера
     */
    private static volatile RequestContextHolder instance = null;

    /**
     * Set once the extensions have been initialized
     */
    private static volatile boolean servicesLoaded = false;

    /**
     * Used when createAndSetRequestContext gets no holder. If this is also null, the system
     * becomes UNKNOWN.
     */
    private static SystemIdentifierHolder defaultSystemIdentifierHolder = null;

    /**
     * A value stays on its thread until removed. A pooled thread keeps the previous request's
     * context unless cleanupThread is called.
     */
    private final ThreadLocal<RequestContext> threadWithContext;

    {
        threadWithContext = new ThreadLocal<>();
    }

    /**
     * Ленивая инициализация с двойной проверкой
     */
    private static RequestContextHolder getInstance() {

        // The volatile field is read once, and the local copy is what gets returned. Until the
        // extensions are loaded every caller passes through the lock, so none goes on before them.
        RequestContextHolder localRef = instance;
        if (localRef == null || !servicesLoaded) {

            boolean needLoadServices = false;
            synchronized (semaphore) {

                localRef = instance;
                if (localRef == null) {

                    // The instance is published before the extensions run, so an extension that
                    // calls back into the holder (on this thread, which holds the lock) sees it
                    // and does not start loading again.
                    instance = localRef = new RequestContextHolder();
                    needLoadServices = true;
                }

                /*
                 * Загружаем сервисы в критической секции: другие потоки ждут их загрузки.
                 */
                System.out.println("RequestContextHolder initialized=" + instance + " needLoadServices=" + needLoadServices);
                // Only the thread that created the instance loads and initializes the extensions.
                if (needLoadServices) {

                    System.out.println("Loading services");
                    int count = 0;
                    ServiceLoader<RequestContextExtension> extensions = ServiceLoader.load(RequestContextExtension.class);
                    try {
                        for (RequestContextExtension extension : extensions) {
                            System.out.println("Loading extension: " + extension.getClass().getCanonicalName());
                            extension.initialize();
                            count++;
                        }
                    } finally {
                        // Set even when an extension fails: the loading is not tried again.
                        servicesLoaded = true;
                    }
                    System.out.println("All services (" + count + ") were loaded");
                }
            }
        }
        return localRef;
    }

    private RequestContextHolder() {
    }

    /**
     * Установлен ли контекст для текущего потока.
     * 
     * @return <code>true</code> если контекст установлен, иначе <code>false</code>
     */
    public static boolean isContextInitialized() {
        return getInstance().threadWithContext.get() != null;
    }

    /**
     * <p>
     * Получение текущего контекста запроса.
     * </p>
     * 
     * <p>
     * Если контекст не установлен, возвращается <code>null</code>; проверить это можно методом {@link #isContextInitialized()}
     * </p>
     * 
     * @return экземпляр текущего контекста
     * @see #isContextInitialized()
     */
    public static RequestContext getContext() {
        return getInstance().threadWithContext.get();
    }

    /**
     * Установка контекста запроса текущего треда
     * 
     * @param requestContext
     *            установка контекст запроса
     */
    public static void setContext(final RequestContext requestContext) {
        getInstance().threadWithContext.set(requestContext);
    }

    public static void cleanupThread() {
        getInstance().threadWithContext.remove();
    }

    /**
     * <p>
     * Предназначен для инициализации текущего контекста запроса указанным состоянием.
     * </p>
     * 
     * <p>
     * Текущий контекст всегда инициализируется путем инстанцирования нового контекста, а затем назначение его в качестве активного.
     * </p>
     * 
     * @param externalRequestContext
     *            состояние, на основе которого будет инициализирован текущий контекст
     * @return созданный (инициализированный) контекст (тот же, что будет возвращен методом {@link #getContext()})
     * @exception IllegalArgumentException
     *                если externalRequestContext не был определен
     */
    public static RequestContext initContext(final RequestContext externalRequestContext) {

        if (externalRequestContext == null) {
            throw new IllegalArgumentException("User required and must be filled");
        }

        // A new object is set as the current context, so later setUser calls on it do not touch
        // externalRequestContext's user field.
        final RequestContext requestContext = new RequestContext(externalRequestContext);
        setContext(requestContext);
        return requestContext;
    }

    /**
     * Requires a context on this thread. Without one, getContext returns null and this throws
     * NullPointerException.
     */
    public static User getCurrentUser() {
        return getContext().getUser();
    }

    public static void setCurrentUser(final User user) {
        getContext().setUser(user);
    }

    public static RequestContext createAndSetRequestContext() {
        return createAndSetRequestContext(null);
    }

    public static RequestContext createAndSetRequestContext(final String uuid) {
        return createAndSetRequestContext(uuid, null);
    }

    /**
     * The system is resolved in order: argument, then the default holder, then UNKNOWN in
     * RequestContext.
     */
    public static RequestContext createAndSetRequestContext(String uuid, SystemIdentifierHolder systemIdentifierHolder) {
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
        }

        if (systemIdentifierHolder == null) {
            systemIdentifierHolder = defaultSystemIdentifierHolder;
        }

        String systemIdentifier = (systemIdentifierHolder == null) ? null : systemIdentifierHolder.getIdentifier();

        final RequestContext requestContext = new RequestContext(uuid, systemIdentifier);

        setContext(requestContext);
        return requestContext;
    }

    public static void setDefaultSystemIdentifier(SystemIdentifierHolder systemIdentifierHolder) {
        RequestContextHolder.defaultSystemIdentifierHolder = systemIdentifierHolder;
    }
}
