package ru.fenratix.fz44.request;

/**
 * Implementations are found through ServiceLoader and run when the holder is first created.
 */
public interface RequestContextExtension {

    /**
     * Метод задающий расширению возможность инициализировать значения 
     * в синглетоне {@link RequestContextHolder}
     */
    void initialize();
}
